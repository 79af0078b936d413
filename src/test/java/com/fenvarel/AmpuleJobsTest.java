/*
 * Exercises ampules on the server from start to finish: charged throws that hit a target, or
 * shatter on a raised shield or a wall; swung ampules that climb the effect ladder; ampules poured
 * onto food, with the tooltip and eating that follow; and milk spoiling under wither poison. Each
 * test joins its own player at its own x coordinate and removes that player in a finally block.
 * Throws are driven by starting use, ticking the player, releasing, and then ticking the
 * projectile until it is removed. Shatters are checked against the level's sound log from an index
 * saved just before.
 */
package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Ampules thrown and swung, poisoned food and withered milk, driven as the host drives them. */
class AmpuleJobsTest {
    /**
     * Sound id searched for in level.sounds after an ampule shatters; only entries added after a
     * saved index count.
     */
    private static final String GLASS_BREAK = "minecraft:block.glass.break";
    /**
     * Shield item handed to blockers by raiseShield; a new one-item stack of it is made for each
     * call.
     */
    private static final Item SHIELD = new ShieldItem(new Item.Properties().m_41487_(1));

    /** A player joined and placed away from everyone else, looking along +z. */
    private static ServerPlayer player(String name, double x, double z) {
        // Every join starts the host first, so any test may call this helper without setting
        // anything up itself.
        TestHost.start();
        ServerPlayer p = TestHost.server.addPlayer(name);
        // Centres the player on block (x, 64, z); the ravagers placed at z + 4 then stand straight
        // along the facing the doc comment gives.
        p.m_7678_(x + 0.5, 64, z + 0.5, 0.0F, 0.0F);
        return p;
    }

    private static void leave(ServerPlayer p) {
        p.m_21219_();
        p.m_146870_();
        // Called from every test's finally block, so the player leaves the server's list even when
        // an assertion fails and later joins do not meet it.
        TestHost.server.playerList.players.remove(p);
    }

    /**
     * Each caller passes yRot 180, which turns the ravager toward a player standing at lower z;
     * the shield cases rely on that facing.
     */
    private static Ravager ravager(double x, double z, float yRot) {
        Ravager r = EntityType.f_20518_.m_20615_(TestHost.overworld());
        r.m_7678_(x + 0.5, 64, z + 0.5, yRot, 0.0F);
        TestHost.overworld().m_7967_(r);
        return r;
    }

    /** The entity raises a shield and holds it the 5 ticks blocking needs. */
    private static void raiseShield(LivingEntity e) {
        e.m_21008_(InteractionHand.OFF_HAND, new ItemStack(SHIELD));
        e.m_6672_(InteractionHand.OFF_HAND);
        // The use is held for five ticks before the check; with fewer ticks the blocking assertion
        // fails.
        for (int i = 0; i < 5; i++) e.m_8119_();
        assertTrue(e.m_21254_());
    }

    /** Holds use on the main-hand ampule for `ticks` player ticks, releases, and returns what was thrown. */
    private static Projectile chargeAndRelease(ServerPlayer p, int ticks) {
        ServerLevel level = p.m_284548_();
        // A copy of the entity list taken before the throw, so the new projectile can be told
        // apart from entities already present.
        List<Entity> before = new ArrayList<>(level.entities);
        // Starts using the held ampule as a right-click would; nothing is thrown until release.
        p.m_21205_().m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) p.m_8119_();
        // The throw happens on release; with too little charge no projectile appears and the
        // method returns null.
        p.releaseUse();
        // Returns the first new Projectile, or null when none spawned.
        return (Projectile) level.entities.stream().filter(e -> !before.contains(e) && e instanceof Projectile)
                .findFirst().orElse(null);
    }

    private static void fly(Projectile projectile) {
        // At most 20 ticks, stopping as soon as the projectile is removed; every throw here covers
        // a gap of 3 to 4 blocks.
        for (int i = 0; i < 20 && !projectile.m_213877_(); i++) projectile.m_8119_();
        assertTrue(projectile.m_213877_(), "the ampule breaks on what it hits");
    }

    /** J7: a charged throw of each of the 11 ampules hits for 0.5 and starts its ladder; shields and blocks break it. */
    @Test
    void chargedThrowHitsStartsLadderAndBreaksOnShieldsAndBlocks() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer thrower = player("Thrower", 3000, 3000);
        // Each ampule maps to the first effect of its ladder that the target should then carry;
        // LinkedHashMap keeps the throw order fixed, and the empty ampule maps to null so only its
        // hit is checked.
        Map<Item, MobEffect> firstStage = new LinkedHashMap<>();
        firstStage.put(ModItems.POISON_AMPULE.get(), MobEffects.f_19614_);
        firstStage.put(ModItems.PARALYZING_AMPULE.get(), ModEffects.PARALYZING_POISON.get());
        firstStage.put(ModItems.ANTICOAGULANT_AMPULE.get(), ModEffects.ANTICOAGULANT_POISON.get());
        firstStage.put(ModItems.HALLUCINOGEN_AMPULE.get(), ModEffects.HALLUCINOGEN_POISON.get());
        firstStage.put(ModItems.WITHER_AMPULE.get(), ModEffects.WITHER_POISON.get());
        firstStage.put(ModItems.INFERNAL_AMPULE.get(), ModEffects.INFERNAL_POISON.get());
        firstStage.put(ModItems.ENDER_AMPULE.get(), ModEffects.ENDER_POISON.get());
        firstStage.put(ModItems.OCEANIC_AMPULE.get(), ModEffects.OCEANIC_POISON.get());
        firstStage.put(ModItems.SKULK_AMPULE.get(), ModEffects.SKULK_CORRUPTION_POISON.get());
        firstStage.put(ModItems.ASCENSION_AMPULE.get(), ModEffects.ASCENSION.get());
        firstStage.put(ModItems.EMPTY_AMPULE.get(), null);
        try {
            // A release before 5 ticks of charge throws nothing.
            thrower.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.POISON_AMPULE.get(), 2));
            // Four ticks is one short of the five-tick charge, so no projectile may appear.
            assertNull(chargeAndRelease(thrower, 4));
            for (Map.Entry<Item, MobEffect> e : firstStage.entrySet()) {
                // A new full-health target for each ampule, four blocks ahead and facing the
                // thrower.
                Ravager target = ravager(3000, 3004, 180.0F);
                ItemStack stack = new ItemStack(e.getKey(), 2);
                thrower.m_21008_(InteractionHand.MAIN_HAND, stack);
                Projectile ampule = chargeAndRelease(thrower, 5);
                assertNotNull(ampule, e.getKey() + " thrown");
                // The stack goes from 2 to 1: each throw uses one ampule.
                assertEquals(1, stack.m_41613_(), e.getKey() + " consumed");
                fly(ampule);
                // A ravager starts at 100 health, so 99.5 means a hit of exactly 0.5.
                assertEquals(99.5F, target.m_21223_(), 1e-4, e.getKey() + " hit");
                if (e.getValue() != null) assertTrue(target.m_21023_(e.getValue()), e.getKey() + " ladder");
                // Removed so the next ampule's flight is not caught by this ravager.
                target.m_146870_();
            }

            // A raised shield: the ampule only shatters.
            Ravager blocker = ravager(3000, 3004, 180.0F);
            raiseShield(blocker);
            thrower.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.POISON_AMPULE.get(), 2));
            // Index into the sound log; only sounds played after it are searched, so earlier
            // shatters cannot pass the check.
            int sounds = level.sounds.size();
            fly(chargeAndRelease(thrower, 5));
            // Full health and no poison: the shield took the whole hit and the ampule only broke.
            assertEquals(100.0F, blocker.m_21223_(), 1e-4);
            assertFalse(blocker.m_21023_(MobEffects.f_19614_));
            assertTrue(level.sounds.subList(sounds, level.sounds.size()).contains(GLASS_BREAK));
            blocker.m_146870_();

            // A block in the way: the ampule shatters on it.
            BlockPos wall = new BlockPos(3000, 65, 3003);
            level.m_46597_(wall, Blocks.f_50080_.m_49966_());
            sounds = level.sounds.size();
            fly(chargeAndRelease(thrower, 5));
            // The wall is removed after the flight so that later tests in this world do not meet
            // it.
            level.m_46597_(wall, Blocks.f_50016_.m_49966_());
            assertTrue(level.sounds.subList(sounds, level.sounds.size()).contains(GLASS_BREAK));
        } finally {
            leave(thrower);
        }
    }

    /** J8: a swung ampule hits for 0.5, climbs the ladder and is consumed; a facing shield shatters it. */
    @Test
    void meleeAmpuleClimbsLadderAndShattersOnShield() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer attacker = player("Stabber", 3100, 3000);
        try {
            // Three ampules: one for the hit and one for the shield case, with a count check after
            // each.
            ItemStack stack = new ItemStack(ModItems.POISON_AMPULE.get(), 3);
            attacker.m_21008_(InteractionHand.MAIN_HAND, stack);

            // Poison at 3100 ticks: one more dose would pass the 3600 cap, so it climbs a stage.
            Ravager victim = ravager(3100, 3002, 180.0F);
            // Poison with 3100 ticks left; by the cap in the comment above, a further dose must
            // climb to the next stage instead of adding time.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 3100, 0));
            // The attack uses the held ampule as the weapon.
            attacker.attack(victim);
            assertEquals(99.5F, victim.m_21223_(), 1e-4);
            assertFalse(victim.m_21023_(MobEffects.f_19614_));
            // The plain poison is gone and the concentrated stage starts at 600 ticks.
            assertEquals(600, victim.m_21124_(ModEffects.CONCENTRATED_POISON.get()).m_19557_());
            // 3 goes to 2: the swing used one ampule.
            assertEquals(2, stack.m_41613_());
            victim.m_146870_();

            // A shield raised toward the attacker: no hit, the ampule shatters and is used up.
            Ravager blocker = ravager(3100, 3002, 180.0F);
            raiseShield(blocker);
            int sounds = level.sounds.size();
            attacker.attack(blocker);
            assertEquals(100.0F, blocker.m_21223_(), 1e-4);
            // No effect of any kind reaches the blocker, not just no poison.
            assertTrue(blocker.m_21220_().isEmpty());
            // Shattering on the shield still uses an ampule: 2 goes to 1.
            assertEquals(1, stack.m_41613_());
            assertTrue(level.sounds.subList(sounds, level.sounds.size()).contains(GLASS_BREAK));
            blocker.m_146870_();
        } finally {
            leave(attacker);
        }
    }

    private static List<String> tooltip(ItemStack stack, Player viewer) {
        List<Component> lines = new ArrayList<>();
        // Posts the same tooltip event the client fires; the list starts empty, so the result
        // holds only the lines that listeners added, as plain strings.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, viewer, lines));
        return lines.stream().map(Component::getString).toList();
    }

    /** J9: ampules right-clicked onto food poison it; the tooltip warns (or lists, for the poisoner); eating applies the tiers. */
    @Test
    void poisonedFoodTooltipAndEating() throws Exception {
        ServerPlayer eater = player("Gourmet", 3200, 3000);
        Player viewer = TestHost.client().f_91074_;
        // Server config path, read from the fenvarel.configDir property with "config" as the
        // default; the text is saved so finally can write it back.
        Path serverToml = Paths.get(System.getProperty("fenvarel.configDir", "config"), "fenvarel-server.toml");
        String original = Files.readString(serverToml);
        try {
            ItemStack apple = new ItemStack(Items.f_42410_, 1);
            eater.m_150109_().m_6836_(0, apple);
            // The apple sits in the selected slot, so it can be eaten from the main hand later on.
            eater.m_150109_().selected = 0;
            // A slot over inventory index 0, passed as the clicked slot for the ampule clicks.
            Slot slot = new Slot(eater.m_150109_(), 0);
            ItemStack poison = new ItemStack(ModItems.POISON_AMPULE.get(), 3);
            ItemStack ender = new ItemStack(ModItems.ENDER_AMPULE.get(), 1);
            // A primary click is not taken; only secondary clicks apply an ampule to the food.
            assertFalse(poison.m_41720_().m_142207_(poison, slot, ClickAction.PRIMARY, eater));
            assertTrue(poison.m_41720_().m_142207_(poison, slot, ClickAction.SECONDARY, eater));
            assertTrue(poison.m_41720_().m_142207_(poison, slot, ClickAction.SECONDARY, eater));
            assertTrue(ender.m_41720_().m_142207_(ender, slot, ClickAction.SECONDARY, eater));
            // Three poison ampules minus two applications leaves 1.
            assertEquals(1, poison.m_41613_());
            // Three stored entries, one for each application: two poison and one ender.
            assertEquals(3, apple.m_41783_().m_128437_("PoisonEffects", 8).size());

            // Client tooltip: a warning for others, the list for a poisoner.
            assertTrue(tooltip(apple, viewer).contains("Something smells... off."));
            // This key marks the viewer as a poisoner; it is removed straight after so later
            // tooltips see an ordinary viewer.
            viewer.getPersistentData().m_128359_("origin", "fenvarel:fenvarel");
            List<String> lines = tooltip(apple, viewer);
            viewer.getPersistentData().m_128473_("origin");
            assertTrue(lines.contains("☣ Poisons:"));
            // Two poison doses list as tier 2 of the concentrated stage; 2:30 matches the 3000
            // ticks applied on eating (3000 / 20 = 150 s).
            assertTrue(lines.contains(" - Concentrated Poison (Tier 2) [2:30]"), lines.toString());
            assertTrue(lines.contains(" - Ender Poison (Tier 1) [2:30]"), lines.toString());

            // hide_smell_warning_single_poison hides the warning only when one poison type is on the food.
            ItemStack single = new ItemStack(Items.f_42410_, 1);
            eater.m_150109_().m_6836_(1, single);
            // One poison dose only, so this apple carries a single poison type.
            assertTrue(poison.m_41720_().m_142207_(poison, new Slot(eater.m_150109_(), 1), ClickAction.SECONDARY, eater));
            // Turns the option on in the file and reloads; the replace only works if the file
            // holds that exact false line.
            Files.writeString(serverToml, original.replace("hide_smell_warning_single_poison = false",
                    "hide_smell_warning_single_poison = true"));
            ModLoader.reloadConfigs();
            // With the option on, food carrying a single poison type shows no lines at all.
            assertTrue(tooltip(single, viewer).isEmpty());
            // The first apple carries two types, poison and ender, so its warning stays.
            assertTrue(tooltip(apple, viewer).contains("Something smells... off."));

            // Eating: two poison doses give the second poison tier, one ender dose the first ender tier.
            apple.m_41720_().m_7203_(eater.m_284548_(), eater, InteractionHand.MAIN_HAND);
            for (int i = 0; i < 32; i++) eater.m_8119_();
            assertEquals(3000, eater.m_21124_(ModEffects.CONCENTRATED_POISON.get()).m_19557_());
            assertEquals(3000, eater.m_21124_(ModEffects.ENDER_POISON.get()).m_19557_());
            // Plain poison never lands: the two doses go straight to the concentrated tier.
            assertFalse(eater.m_21023_(MobEffects.f_19614_));
        } finally {
            // Writes back the saved text and reloads even if an assertion failed, so other tests
            // read the default config.
            Files.writeString(serverToml, original);
            ModLoader.reloadConfigs();
            leave(eater);
        }
    }

    /** J10: milk held under wither poison spoils into withered milk, and drinking it extends the wither stage. */
    @Test
    void witheredMilkSpoilsAndExtendsWitherStage() {
        ServerPlayer drinker = player("MilkDrinker", 3300, 3000);
        try {
            drinker.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42455_));
            // One tick with no wither poison leaves the held milk unchanged.
            drinker.m_8119_();
            assertTrue(drinker.m_21205_().m_150930_(Items.f_42455_), "no wither poison: milk stays");

            // Concentrated wither poison for 1000 ticks; the next tick spoils the held milk.
            drinker.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_WITHER_POISON.get(), 1000, 0));
            drinker.m_8119_();
            ItemStack withered = drinker.m_21205_();
            assertTrue(withered.m_150930_(ModItems.WITHERED_MILK_BUCKET.get()));

            // Drinking takes 32 ticks: 31 are run here, the time left is read, and the last tick
            // finishes the drink.
            withered.m_41720_().m_7203_(drinker.m_284548_(), drinker, InteractionHand.MAIN_HAND);
            for (int i = 0; i < 31; i++) drinker.m_8119_();
            int left = drinker.m_21124_(ModEffects.CONCENTRATED_WITHER_POISON.get()).m_19557_();
            drinker.m_8119_();
            // The last tick takes one tick off and the drink adds 2400; e.g. with 968 left the
            // result is 968 − 1 + 2400 = 3367.
            assertEquals(left - 1 + 2400, drinker.m_21124_(ModEffects.CONCENTRATED_WITHER_POISON.get()).m_19557_());
            assertTrue(drinker.m_21205_().m_150930_(Items.f_42446_));
        } finally {
            leave(drinker);
        }
    }
}
