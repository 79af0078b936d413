package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.event.ConcentratedParalyzingToxinInputEvent;
import com.fenvarel.event.ParalyzingNeurotoxinInputEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import org.junit.jupiter.api.Test;

/** The poison, paralyzing, anticoagulant and hallucinogen (server) effect families, driven tick by tick. */
class EffectLaddersTest {

    /**
     * Ticks one player only, without the server, so counts in this file are exact.
     */
    private static void tick(ServerPlayer player, int ticks) {
        for (int i = 0; i < ticks; i++) player.m_8119_();
    }

    /**
     * Base value 0.1; every slowdown below is checked as a fraction of it.
     */
    private static double speed(ServerPlayer player) {
        return player.m_21051_(Attributes.f_22279_).value();
    }

    /** J11: vanilla poison folds into concentrated poison, which climbs to composed poison; concentrated toxin hurts (never below 0.5) and bursts hunger. */
    @Test
    void poisonLadderConvertsAndToxinHurtsAndStarves() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("PoisonLadder");
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 120, 1));
        player.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_POISON.get(), 3500, 0));
        // Concentrated poison alone keeps 0.95 of the speed.
        assertEquals(0.1 * 0.95, speed(player), 1e-9);
        tick(player, 20); // tick 10: 3490 + 6 s x 2 x 20 = 3730 ticks; tick 20: >= 3600 becomes 400 of composed poison
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        assertFalse(player.m_21023_(ModEffects.CONCENTRATED_POISON.get()));
        assertEquals(400, player.m_21124_(ModEffects.COMPOSED_POISON.get()).m_19557_());
        // After the fold composed poison keeps 0.9.
        assertEquals(0.1 * 0.9, speed(player), 1e-9);
        assertTrue(player.m_21223_() < 20.0F);
        player.m_21219_();

        ServerPlayer sick = TestHost.server.addPlayer("ToxinSick");
        sick.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_TOXIN.get(), 401, 0));
        tick(sick, 82); // hits at 400 (0.936) and every 8 ticks down to 320 (0.918 each); hunger at 320
        // 20 - 0.936 - 10 x 0.918 = 9.884 health left.
        assertEquals(20.0F - 0.9F * 1.04F - 10 * 0.9F * 1.02F, sick.m_21223_(), 1e-3);
        MobEffectInstance hunger = sick.m_21124_(MobEffects.f_19612_);
        assertNotNull(hunger);
        // The hunger burst at 320 is applied at amplifier 39.
        assertEquals(39, hunger.m_19564_());
        sick.m_21153_(1.0F);
        tick(sick, 80);
        // Starting from 1.0, 80 more ticks of toxin stop at the 0.5 floor.
        assertEquals(0.5F, sick.m_21223_(), 1e-6);
        sick.m_21219_();
    }

    /** J11: composed poison and composed toxin add their hunger burst once per 200 and 140 ticks of duration. */
    @Test
    void composedPoisonAndToxinStarveOnTheirCadence() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Starving");
        player.m_7292_(new MobEffectInstance(ModEffects.COMPOSED_POISON.get(), 1000, 0));
        // 800 is 4 x 200 ticks of duration.
        tick(player, 190); // the tick at 817 (a multiple of 19) is the first within 19 of 800
        assertTrue(player.m_21023_(MobEffects.f_19612_));
        player.m_21219_();
        player.m_7292_(new MobEffectInstance(ModEffects.COMPOSED_TOXIN.get(), 1000, 0));
        // 980 is 7 x 140 ticks of duration.
        tick(player, 20); // the tick at 984 (a multiple of 6) is the first within 6 of 980
        assertTrue(player.m_21023_(MobEffects.f_19612_));
        player.m_146870_();
    }

    /** J12: paralyzing poison slows and climbs the ladder; the neurotoxin locks the client's movement keys and camera. */
    @Test
    void paralyzingLadderSlowsAndNeurotoxinLocksClientInput() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Paralyzed");
        player.m_7292_(new MobEffectInstance(ModEffects.PARALYZING_POISON.get(), 4000, 0));
        assertEquals(0.1 * 0.8, speed(player), 1e-9);
        tick(player, 20);
        assertFalse(player.m_21023_(ModEffects.PARALYZING_POISON.get()));
        // Like the poison ladder, the tier is gone within 20 ticks and the next starts at 400.
        assertEquals(400, player.m_21124_(ModEffects.CONCENTRATED_PARALYZING_POISON.get()).m_19557_());
        assertEquals(0.1 * 0.7, speed(player), 1e-9);
        // The second attribute, base 4.0, is scaled by the same 0.7 as speed.
        assertEquals(4.0 * 0.7, player.m_21051_(Attributes.f_22283_).value(), 1e-9);
        player.m_21219_();

        Minecraft mc = TestHost.client();
        LocalPlayer local = mc.f_91074_;
        MobEffect neurotoxin = ModEffects.PARALYZING_NEUROTOXIN.get();
        local.m_7292_(new MobEffectInstance(neurotoxin, 100000, 0));
        local.input.forwardKey = true;
        boolean cameraLocked = false, forwardBlocked = false;
        // Rolls every 100 ticks: 40% for a 50-tick camera lock, 45% per direction for a key lock.
        for (int i = 1; i <= 4000 && !(cameraLocked && forwardBlocked); i++) {
            // Yaw is set to i every tick, so any tick where it reads back otherwise shows the
            // camera was held.
            local.m_146922_(i);
            mc.clientTick();
            cameraLocked |= local.m_146908_() != i;
            // Forward is held the whole time, so a zero forward impulse can only come from a lock.
            forwardBlocked |= local.input.f_108567_ == 0.0F;
        }
        local.input.forwardKey = false;
        local.m_21195_(neurotoxin);
        assertTrue(cameraLocked, "camera never locked");
        assertTrue(forwardBlocked, "forward key never blocked");
    }

    /** J12: the paralyzing attack and click locks join a dedicated server too, where a server player's attacks are refused. */
    @Test
    void paralyzingLocksRefuseOnTheServer() {
        for (Class<?> lock : List.of(ConcentratedParalyzingToxinInputEvent.class, ParalyzingNeurotoxinInputEvent.class)) {
            // Both lock subscribers must list DEDICATED_SERVER among their Dist values.
            assertTrue(List.of(lock.getAnnotation(Mod.EventBusSubscriber.class).value()).contains(Dist.DEDICATED_SERVER), lock.getName());
        }
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Numb");
        Silverfish mob = EntityType.f_20523_.m_20615_(TestHost.overworld());
        player.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get(), 1000, 0));
        int refused = 0;
        // post returns true for a cancelled attack; a count strictly between 0 and 50 shows
        // refusal is a roll, not a block on every attack.
        for (int i = 0; i < 50; i++) if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, mob))) refused++;
        assertTrue(refused > 0 && refused < 50, "refused " + refused);
        player.m_146870_();
    }

    /** J12: each paralyzing tier holds its slowdown while it ticks and leaves none behind; the neurotoxin keeps player and mob crouching. */
    @Test
    void paralyzingTiersSlowWhileTickingAndNeurotoxinForcesCrouch() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Stiff");
        MobEffect[] tiers = {ModEffects.PARALYZING_POISON.get(), ModEffects.CONCENTRATED_PARALYZING_POISON.get(),
                ModEffects.PARALYZING_TOXINE.get(), ModEffects.CONCENTRATED_PARALYZING_TOXIN.get(), ModEffects.PARALYZING_NEUROTOXIN.get()};
        // Fractions of both attributes kept per tier, from paralyzing poison to the neurotoxin.
        double[] kept = {0.8, 0.7, 0.5, 0.3, 0.1};
        for (int i = 0; i < tiers.length; i++) {
            player.m_7292_(new MobEffectInstance(tiers[i], 200, 0));
            // 30 ticks stay below the 200-tick cycle, so only the base slowdown applies.
            tick(player, 30);
            assertEquals(0.1 * kept[i], speed(player), 1e-9, tiers[i].toString());
            assertEquals(4.0 * kept[i], player.m_21051_(Attributes.f_22283_).value(), 1e-9, tiers[i].toString());
            player.m_21195_(tiers[i]);
            // Removing the effect restores 0.1 and 4.0 at once, with no tick between.
            assertEquals(0.1, speed(player), 1e-9, tiers[i].toString());
            assertEquals(4.0, player.m_21051_(Attributes.f_22283_).value(), 1e-9, tiers[i].toString());
        }
        Ravager mob = EntityType.f_20518_.m_20615_(TestHost.overworld());
        for (LivingEntity victim : new LivingEntity[] {player, mob}) {
            victim.m_7292_(new MobEffectInstance(ModEffects.PARALYZING_NEUROTOXIN.get(), 200, 0));
            // Five ticks give the pose change time to be applied on both the player and the mob.
            for (int i = 0; i < 5; i++) victim.m_8119_();
            assertEquals(Pose.CROUCHING, victim.pose);
        }
        player.m_146870_();
    }

    /** J12: each paralyzing tier slows one step more after 200 ticks, and leaves nothing behind when it runs out. */
    @Test
    void paralyzingTiersGrowEachCycleAndClearOnExpiry() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Stiffening");
        MobEffect[] tiers = {ModEffects.PARALYZING_POISON.get(), ModEffects.CONCENTRATED_PARALYZING_POISON.get(),
                ModEffects.PARALYZING_TOXINE.get(), ModEffects.CONCENTRATED_PARALYZING_TOXIN.get(),
                ModEffects.PARALYZING_NEUROTOXIN.get()};
        // Base slow plus one cycle's step, e.g. 1 - 0.2 - 0.018 = 0.782 for the first tier.
        double[] kept = {1 - 0.2 - 0.018, 1 - 0.3 - 0.036, 1 - 0.5 - 0.036, 1 - 0.7 - 0.035, 1 - 0.9 - 0.036};
        for (int i = 0; i < tiers.length; i++) {
            player.m_7292_(new MobEffectInstance(tiers[i], 401, 0));
            tick(player, 201); // the last tick sees 201 of 401 left: 200 elapsed, one cycle
            assertEquals(0.1 * kept[i], speed(player), 1e-9, tiers[i].toString());
            assertEquals(4.0 * kept[i], player.m_21051_(Attributes.f_22283_).value(), 1e-9, tiers[i].toString());
            // 201 + 200 = 401 ticks runs the effect out, and it must leave no slowdown behind.
            tick(player, 200);
            assertFalse(player.m_21023_(tiers[i]));
            assertEquals(0.1, speed(player), 1e-9, tiers[i].toString());
            assertEquals(4.0, player.m_21051_(Attributes.f_22283_).value(), 1e-9, tiers[i].toString());
        }
        player.m_146870_();
    }

    /** J13: anticoagulant toxin bleeds mobs on a 20-tick timer; poison bleeds a player who acts; toxin starts a bleed-out combo. */
    @Test
    void anticoagulantBleedsMobsOnTimerAndPlayersOnActions() {
        TestHost.start();
        ServerLevel level = TestHost.overworld();
        Silverfish mob = EntityType.f_20523_.m_20615_(level);
        mob.m_6034_(-3000, 64, 0);
        level.m_7967_(mob);
        mob.m_7292_(new MobEffectInstance(ModEffects.ANTICOAGULANT_TOXIN.get(), 1000, 0));
        float mobHealth = mob.m_21223_();
        for (int i = 0; i < 19; i++) mob.m_8119_();
        // Nineteen ticks leave the mob unhurt; the twentieth takes 0.35.
        assertEquals(mobHealth, mob.m_21223_(), 1e-6);
        mob.m_8119_();
        assertEquals(mobHealth - 0.35F, mob.m_21223_(), 1e-5);

        ServerPlayer poisoned = TestHost.server.addPlayer("Bleeder");
        poisoned.m_7292_(new MobEffectInstance(ModEffects.ANTICOAGULANT_POISON.get(), 1000, 0));
        poisoned.attack(mob);
        // A single attack under the poison bleeds 0.2.
        assertEquals(20.0F - 0.2F, poisoned.m_21223_(), 1e-5);
        poisoned.m_21219_();

        // Standing still, only the combo bleeds: each roll after 10 ticks goes on at 60% (300 s or more left).
        ServerPlayer toxic = TestHost.server.addPlayer("BleedOut");
        toxic.m_7292_(new MobEffectInstance(ModEffects.ANTICOAGULANT_TOXIN.get(), 20000, 0));
        boolean comboBled = false;
        for (int attempt = 0; attempt < 30 && !comboBled; attempt++) {
            // Health is reset each attempt so the check below sees only this attempt's bleeding.
            toxic.m_21153_(20.0F);
            toxic.attack(mob);
            assertEquals(20.0F - 0.35F, toxic.m_21223_(), 1e-5);
            tick(toxic, 10);
            // Below 19.55 by more than 0.1 means something beyond the attack's own 0.35 bled.
            comboBled = toxic.m_21223_() < 20.0F - 0.35F - 0.1F;
        }
        assertTrue(comboBled, "the bleed-out combo never bled");
        toxic.m_21219_();
        mob.m_146870_();
    }

    /** J13: in single player a mob's bleed timer counts the server's ticks only, not its client copy's too. */
    @Test
    void anticoagulantMobTimersCountServerTicksOnly() {
        ServerLevel level = TestHost.overworld();
        ClientLevel clientLevel = TestHost.client().f_91073_;
        MobEffect[] effects = {ModEffects.ANTICOAGULANT_POISON.get(), ModEffects.ANTICOAGULANT_TOXIN.get(),
                ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get(), ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get(),
                ModEffects.COMPOSED_ANTICOAGULANT_POISON.get()};
        int[] intervals = {200, 20, 140, 5, 60};
        for (int e = 0; e < effects.length; e++) {
            Silverfish mob = EntityType.f_20523_.m_20615_(level);
            Silverfish copy = EntityType.f_20523_.m_20615_(clientLevel);
            // The copy shares the mob's uuid; if its ticks counted toward the same timer, the mob
            // would bleed before its interval.
            copy.uuid = mob.uuid;
            mob.m_7292_(new MobEffectInstance(effects[e], 1000, 0));
            copy.m_7292_(new MobEffectInstance(effects[e], 1000, 0));
            float health = mob.m_21223_();
            for (int i = 1; i < intervals[e]; i++) {
                mob.m_8119_();
                copy.m_8119_();
            }
            // interval - 1 ticks of both copies must still leave the mob unhurt.
            assertEquals(health, mob.m_21223_(), 1e-6, effects[e].toString());
            mob.m_8119_();
            assertTrue(mob.m_21223_() < health, effects[e].toString());
        }
    }

    /** J13: one right-click on a plain block bleeds once, though the host fires it for each hand. */
    @Test
    void anticoagulantBleedsOncePerBlockClick() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Clicker");
        BlockPos pos = player.m_20183_().m_7918_(0, -1, 0);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        MobEffect[] effects = {ModEffects.ANTICOAGULANT_POISON.get(), ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get(),
                ModEffects.COMPOSED_ANTICOAGULANT_POISON.get(), ModEffects.ANTICOAGULANT_TOXIN.get(), ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get()};
        float[] bleeds = {0.2F, 0.25F, 0.3F, 0.35F, 0.4F};
        for (int i = 0; i < effects.length; i++) {
            player.m_21153_(20.0F);
            player.m_7292_(new MobEffectInstance(effects[i], 1000, 0));
            // Posted once per hand, two events for one click; the bleed must still happen once.
            for (InteractionHand hand : InteractionHand.values()) {
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
            }
            assertEquals(20.0F - bleeds[i], player.m_21223_(), 1e-5, effects[i].toString());
            player.m_21195_(effects[i]);
        }
        player.m_146870_();
    }

    /** J13: a bleed-out combo that outlived the toxin does not resume when the toxin comes back. */
    @Test
    void bleedoutComboEndsWithTheToxin() {
        TestHost.start();
        Silverfish mob = EntityType.f_20523_.m_20615_(TestHost.overworld());
        ServerPlayer player = TestHost.server.addPlayer("Clotted");
        MobEffect toxin = ModEffects.ANTICOAGULANT_TOXIN.get();
        // A live combo goes on at 60% a roll, so ten rounds would show it resuming all but surely.
        for (int round = 0; round < 10; round++) {
            player.m_7292_(new MobEffectInstance(toxin, 20000, 0));
            player.attack(mob);
            player.m_21195_(toxin);
            // One tick without the toxin must end the combo even though the toxin comes back right
            // after.
            tick(player, 1);
            player.m_7292_(new MobEffectInstance(toxin, 20000, 0));
            player.m_21153_(20.0F);
            tick(player, 20);
            // Twenty ticks under the fresh toxin with no attack must cost nothing.
            assertEquals(20.0F, player.m_21223_(), "round " + round);
            player.m_21195_(toxin);
        }
        player.m_146870_();
    }

    /** J14: hallucinogen neurotoxin drops inventory items, sends mobs wandering, and spins the camera when hurt. */
    @Test
    void hallucinogenDropsItemsWandersMobsAndSpinsCamera() {
        TestHost.start();
        ServerLevel level = TestHost.overworld();
        MobEffect neurotoxin = ModEffects.HALLUCINOGEN_NEUROTOXIN.get();
        ServerPlayer player = TestHost.server.addPlayer("Tripping");
        player.m_6034_(4000, 64, 0);
        // Fills all 36 slots, so any drop shows in the held count below.
        for (int slot = 0; slot < 36; slot++) player.m_150109_().m_6836_(slot, new ItemStack(Items.f_41940_));
        ItemEntity dropped = null;
        // Each check (the first one at once, then every 5 s of wall clock) drops each slot at 2%.
        for (int i = 0; i < 100 && dropped == null; i++) {
            // Re-adding the effect each round restarts it, so each round gets the immediate first
            // check.
            player.m_7292_(new MobEffectInstance(neurotoxin, 1000, 0));
            TestHost.server.tick();
            dropped = level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(2.0)).stream()
                    .filter(e -> e.m_32055_().m_150930_(Items.f_41940_)).findFirst().orElse(null);
            player.m_21195_(neurotoxin);
            TestHost.server.tick();
        }
        assertNotNull(dropped, "no item dropped");
        long held = player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).count();
        assertTrue(held < 36);

        player.m_7292_(new MobEffectInstance(neurotoxin, 1000, 0));
        // Yaw and pitch are zeroed so any change after the hit comes from the spin.
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        player.m_6469_(player.m_269291_().m_269264_(), 1.0F);
        assertNotEquals(0.0F, player.m_146908_());
        // The spin may change pitch but must keep it within -90 to 90.
        assertTrue(player.m_146909_() >= -90.0F && player.m_146909_() <= 90.0F);
        player.m_21219_();
        dropped.m_146870_();

        Silverfish mob = EntityType.f_20523_.m_20615_(level);
        mob.m_6034_(4000, 64, 40);
        level.m_7967_(mob);
        mob.m_7292_(new MobEffectInstance(neurotoxin, 100000, 0));
        // Every 100 ticks a 50% roll starts an 8-second wander to a nearby spot.
        for (int i = 0; i < 4000 && !mob.getPersistentData().m_128441_("PoisonerHallucinationEndTick"); i++) mob.m_8119_();
        var nbt = mob.getPersistentData();
        assertTrue(nbt.m_128441_("PoisonerHallucinationEndTick"), "mob never wandered");
        for (int i = 0; i < 60; i++) mob.m_8119_(); // walks (0.25 x 1.15 a tick) to the spot within 10 blocks
        assertEquals(nbt.m_128459_("PoisonerHallucinationX"), mob.m_20185_(), 0.5);
        assertEquals(nbt.m_128459_("PoisonerHallucinationZ"), mob.m_20189_(), 0.5);
        mob.m_21195_(neurotoxin);
        mob.m_8119_();
        // One tick after removal, the wander key must be cleared.
        assertFalse(mob.getPersistentData().m_128441_("PoisonerHallucinationEndTick"));
        mob.m_146870_();
    }

    /** J14: a mob's wander still ends after 8 seconds when a chunk reload starts its unsaved tick counter over. */
    @Test
    void hallucinogenWanderEndsOnTimeAfterReload() {
        TestHost.start();
        ServerLevel level = TestHost.overworld();
        Silverfish mob = EntityType.f_20523_.m_20615_(level);
        mob.m_6034_(4000, 64, 80);
        level.m_7967_(mob);
        // 300 server ticks first, so the reset to 0 below is a real jump back in the tick counter.
        for (int i = 0; i < 300; i++) TestHost.server.tick();
        mob.m_7292_(new MobEffectInstance(ModEffects.HALLUCINOGEN_NEUROTOXIN.get(), 100000, 0));
        var nbt = mob.getPersistentData();
        String key = "PoisonerHallucinationEndTick";
        for (int i = 0; i < 4000 && !nbt.m_128441_(key); i++) TestHost.server.tick();
        long end = nbt.m_128454_(key);
        mob.f_19797_ = 0; // the chunk unloads and reloads
        int ticks = 0;
        // The wander ends when its key is cleared (or replaced by a new wander's).
        while (ticks < 200 && nbt.m_128441_(key) && nbt.m_128454_(key) == end) {
            TestHost.server.tick();
            ticks++;
        }
        mob.m_146870_();
        // 160 ticks is 8 seconds at 20 ticks a second.
        assertTrue(ticks <= 160, "wandered " + ticks + " ticks after the reload");
    }
}
