/*
 * Drives skulk corruption, totem revival, absolute ascension, heaven portals and the Hyperfocus
 * and Crippled effects through the shared TestHost, one scenario per test. Each test builds its
 * players, entities or block frames, steps the player or the whole server a fixed number of times,
 * and then checks inventory slots, persistent data, messages, particles or drawn HUD text. The
 * tests share one running host, so each test removes the players and entities it created before it
 * asserts. The helpers resolve the heaven dimension, search a player's received messages and build
 * obsidian portal frames.
 */
package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fenvarel.client.PoisonerCombatTracker;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import org.junit.jupiter.api.Test;

/** Skulk corruption, totems, ascension, heaven portals and Hyperfocus/Crippled, driven as the host drives them. */
class CorruptionAndAscensionTest {

    /**
     * Starts the host before the lookup, so a test can call this first. It returns the level
     * registered under the fenvarel heaven_wasteland key, which the ascension and portal tests
     * compare against by identity.
     */
    private static ServerLevel heaven() {
        TestHost.start();
        return TestHost.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("fenvarel", "heaven_wasteland")));
    }

    /**
     * Matches whole message strings only, so a message that merely starts with the given text does
     * not count.
     */
    private static boolean said(ServerPlayer player, String text) {
        return player.messages.stream().map(Component::getString).anyMatch(text::equals);
    }

    /** An obsidian frame along X around a 2x3 opening whose bottom-left cell is start. */
    private static void frame(Level level, BlockPos start) {
        // Covers a 4-by-5 grid, with x from -1 to 2 and y from -1 to 3, and sets only the 14
        // border cells. The 6 inner cells of the 2x3 opening are left as they were.
        for (int y = -1; y <= 3; y++) {
            for (int x = -1; x <= 2; x++) {
                boolean edge = y == -1 || y == 3 || x == -1 || x == 2;
                if (edge) level.m_46597_(start.m_7918_(x, y, 0), Blocks.f_50080_.m_49966_());
            }
        }
    }

    /** J20: a poisoned player gets a core, then its corruption figure is stored and synced, a node infests and hunger drains. */
    @Test
    void skulkCorruptionPlantsCoreSyncsFigureInfestsAndStarves() {
        // Needs the client as well as the server, because the corruption figure is also read back
        // through the client-side PoisonerCombatTracker.
        TestHost.client();
        ServerPlayer player = TestHost.server.addPlayer("Corrupted");
        Inventory inv = player.m_150109_();
        player.m_7292_(new MobEffectInstance(ModEffects.SKULK_CORRUPTION_POISON.get(), 2000, 0));

        for (int i = 0; i < 400; i++) player.m_8119_();
        assertTrue(inv.m_8020_(9).m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get()), inv.m_8020_(9).toString());
        assertEquals(20, player.m_36324_().m_38702_());

        // The second 400 steps take that value from 20 to 19 and place a node in slot 10. The
        // effect and the player are cleared before the assertions, so the clean-up runs even when
        // an assertion fails.
        for (int i = 0; i < 400; i++) player.m_8119_();
        player.m_21195_(ModEffects.SKULK_CORRUPTION_POISON.get());
        player.m_146870_();

        // The figure stored under SkulkCorruption and the figure the tracker holds for the
        // player's numeric id must both be 5, which shows that the sync happened.
        assertEquals(5, player.getPersistentData().m_128451_("SkulkCorruption"));
        assertEquals(5, PoisonerCombatTracker.getPlayerCorruptionLevel(player.m_19879_(), 0));
        assertTrue(inv.m_8020_(10).m_150930_(ModItems.SKULK_NODE1.get()), inv.m_8020_(10).toString());
        assertEquals(19, player.m_36324_().m_38702_());
    }

    /** J20: with slots 9-35 full, a spawning node displaces one item, dropped once. */
    @Test
    void fullInventoryDropsTheDisplacedItemOnce() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Crowded");
        Inventory inv = player.m_150109_();
        // Slot 0 holds a core and slots 9 to 35 hold 27 filler stacks. The checks below then
        // expect 26 fillers kept, exactly 1 dropped and 1 node in its place.
        inv.m_6836_(0, new ItemStack(ModItems.CORRUPTION_SKULK_CORE1.get()));
        for (int i = 9; i <= 35; i++) inv.m_6836_(i, new ItemStack(Items.f_42410_));
        player.m_7292_(new MobEffectInstance(ModEffects.SKULK_CORRUPTION_POISON.get(), 2000, 0));
        for (int i = 0; i < 400; i++) player.m_8119_();
        player.m_146870_();

        // Gathers only the dropped stacks of the filler item, so that a count of 2 would reveal a
        // double drop.
        List<ItemEntity> drops = player.m_9236_().entities.stream()
                .filter(e -> e instanceof ItemEntity d && d.m_32055_().m_150930_(Items.f_42410_))
                .map(e -> (ItemEntity) e).toList();
        // Clears the drops from the shared level before asserting, so they cannot leak into later
        // tests.
        drops.forEach(ItemEntity::m_146870_);
        assertEquals(26, inv.f_35974_.stream().filter(s -> s.m_150930_(Items.f_42410_)).count());
        assertEquals(1, drops.size());
        assertEquals(1, inv.f_35974_.stream().filter(s -> s.m_150930_(ModItems.SKULK_NODE1.get())).count());
    }

    /** J20: a non-op player's sensor node summons a Warden near them after 600 ticks, silently. */
    @Test
    void sensorNodeSummonsWardenForNonOpPlayer() {
        ServerLevel overworld = TestHost.overworld();
        ServerPlayer player = TestHost.server.addPlayer("Sensed");
        // Uses a spot far from the other tests' positions and lays a floor of radius 16 beneath
        // it, so the Warden has somewhere to spawn.
        player.m_6034_(5000, 64, 5000);
        ElementalEffectsTest.floor(overworld, 5000, 5000, 16);
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.SKULK_SENSOR_NODE.get()));
        player.m_7292_(new MobEffectInstance(ModEffects.SKULK_CORRUPTION_POISON.get(), 2000, 0));
        // Runs 600 steps, matching the summon delay named in the test's own comment.
        for (int i = 0; i < 600; i++) player.m_8119_();
        player.m_146870_();

        List<Warden> wardens = overworld.entities.stream().filter(e -> e instanceof Warden).map(e -> (Warden) e).toList();
        wardens.forEach(Warden::m_146870_);
        assertEquals(1, wardens.size());
        // Compares squared distance, so the bound of 256 means within 16 blocks.
        assertTrue(wardens.get(0).m_20280_(player) < 16 * 16);
        // The summon must be silent, so no message may start with "Summoned".
        assertTrue(player.messages.stream().noneMatch(m -> m.getString().startsWith("Summoned")));
    }

    /** J20: a sensor's Warden spawned far off and below the player is still tracked. */
    @Test
    void sensorWardenSpawnedFarBelowIsTracked() {
        ServerLevel overworld = TestHost.overworld();
        ServerPlayer player = TestHost.server.addPlayer("Perched");
        // Places blocks only where x*x + z*z >= 196 inside a 33x33 square at y 63, which leaves a
        // hole of radius about 14 under the player at y 72. The only footing is therefore more
        // than 14 blocks away and below.
        player.m_6034_(5400.5, 72, 5400.5);
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                if (x * x + z * z >= 14 * 14) overworld.m_46597_(new BlockPos(5400 + x, 63, 5400 + z), Blocks.f_50080_.m_49966_());
            }
        }
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.SKULK_SENSOR_NODE.get()));
        player.m_7292_(new MobEffectInstance(ModEffects.SKULK_CORRUPTION_POISON.get(), 2000, 0));
        for (int i = 0; i < 600; i++) player.m_8119_();
        player.m_146870_();

        // The type check alone is not enough here; the second condition excludes Wardens the code
        // rejects, so only the one summoned in this test is counted.
        List<Warden> wardens = overworld.entities.stream().filter(e -> e instanceof Warden && !e.m_213877_()).map(e -> (Warden) e).toList();
        wardens.forEach(Warden::m_146870_);
        assertEquals(1, wardens.size());
        // A squared distance above 225 means more than 15 blocks away, yet the persistent-data
        // UUID must still match this Warden.
        assertTrue(wardens.get(0).m_20280_(player) > 15 * 15);
        assertTrue(player.getPersistentData().m_128441_("fenvarel:skulk_sensor_warden_uuid"), "the Warden is tracked");
        assertEquals(wardens.get(0).m_20148_(), player.getPersistentData().m_128342_("fenvarel:skulk_sensor_warden_uuid"));
    }

    /** J20: a skulk toxin below 36 corruption still slows by the corruption figure. */
    @Test
    void skulkToxinSlowsBelowCrippleThreshold() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Sluggish");
        // A stored toxin figure of 30 is below the threshold of 36. The expected speed is
        // therefore 0.1 * (1 - 0.30) = 0.07, slowed by the figure alone.
        player.getPersistentData().m_128405_("SkulkCorruptionToxin", 30);
        player.m_7292_(new MobEffectInstance(ModEffects.SKULK_CORRUPTION_TOXIN.get(), 200, 0));
        player.m_8119_();
        player.m_146870_();
        assertEquals(0.1 * 0.7, player.m_21051_(Attributes.f_22279_).value(), 1e-9);
    }

    /** J21: a totem saving an infected player who just dropped a core: core back (inventory and chest), infection kept and degraded. */
    @Test
    void totemAfterCoreLossReturnsCoreAndDegradesInfection() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Cheater");
        Inventory inv = player.m_150109_();
        player.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(), 400, 0));
        inv.m_6836_(9, new ItemStack(ModItems.CORRUPTION_SKULK_CORE2.get()));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42747_));

        // The first step lets the code see the core in slot 9. The slot is then emptied and a
        // second step runs, so the core counts as just lost before the 100 damage triggers the
        // off-hand totem.
        player.m_8119_();
        inv.m_6836_(9, ItemStack.f_41583_);
        player.m_8119_();
        player.m_6469_(player.m_269291_().m_269425_(), 100.0F);
        assertTrue(player.m_21206_().m_41619_(), "the totem was used");
        player.m_8119_();
        player.m_146870_();

        // The core must come back twice over, once in the chest slot and once in the main
        // inventory.
        assertTrue(player.m_6844_(EquipmentSlot.CHEST).m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get()));
        assertTrue(inv.f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get())));
        assertTrue(player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get()));
        MobEffectInstance degraded = player.m_21124_(ModEffects.SKULK_CORRUPTION_POISON.get());
        // The infection is degraded into the plain poison with a duration in (190, 200], and the
        // concentrated effect is also kept.
        assertTrue(degraded != null && degraded.m_19557_() > 190 && degraded.m_19557_() <= 200, String.valueOf(degraded));
    }

    /** J21: a core taken off the chest slot just before a totem also counts as a loss. */
    @Test
    void totemAfterWornCoreLossReturnsCore() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Unrobed");
        Inventory inv = player.m_150109_();
        player.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(), 400, 0));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.CORRUPTION_SKULK_CORE2.get()));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42747_));

        player.m_8119_();
        long before = inv.f_35974_.stream().filter(s -> s.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get())).count();
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        player.m_8119_();
        player.m_6469_(player.m_269291_().m_269264_(), 100.0F);
        assertTrue(player.m_21206_().m_41619_(), "the totem was used");
        player.m_8119_();
        player.m_146870_();

        assertEquals(before + 1, inv.f_35974_.stream().filter(s -> s.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get())).count());
        assertTrue(player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get()));
    }

    /** J22: absolute ascension: hidden buffs and halo, the countdown, then the ray and the transfer to heaven. */
    @Test
    void absoluteAscensionCountsDownAndRaysPlayerToHeaven() {
        ServerLevel heaven = heaven();
        ServerLevel overworld = TestHost.overworld();
        ServerPlayer player = TestHost.server.addPlayer("Ascendant");
        // Puts an item in slot 3 so that the inventory clearing on transfer can be seen.
        player.m_150109_().m_6836_(3, new ItemStack(Items.f_42447_));
        player.m_7292_(new MobEffectInstance(ModEffects.ABSOLUTE_ASCENSION.get(), 2000, 0));

        // Only particles added after this index count, so the dust must come from the halo during
        // these 8 server ticks.
        int before = overworld.particles.size();
        for (int i = 0; i < 8; i++) TestHost.server.tick();
        assertTrue(overworld.particles.subList(before, overworld.particles.size()).contains("minecraft:dust"));
        MobEffectInstance regeneration = player.m_21124_(MobEffects.f_19605_);
        assertTrue(regeneration != null && regeneration.m_19564_() == 4 && !regeneration.m_19572_(), String.valueOf(regeneration));

        // Stops as soon as the player is in heaven, with 500 ticks as the upper bound for the
        // whole countdown.
        for (int i = 0; i < 500 && player.m_9236_() != heaven; i++) TestHost.server.tick();
        player.m_21219_();
        player.m_146870_();

        assertTrue(said(player, "heaven is coming (19s)"));
        assertTrue(said(player, "heaven is here!"));
        assertSame(heaven, player.m_9236_());
        // Arrival must be at y 260 with 2 health, and heaven must become the respawn dimension.
        assertEquals(260.0, player.m_20186_());
        assertEquals(2.0F, player.m_21223_());
        assertEquals(heaven.m_46472_(), player.respawnDimension);
        assertTrue(player.m_150109_().m_8020_(3).m_41619_(), "the inventory is cleared");
        assertTrue(said(player, "Ascendant has ascended!"));
    }

    /** J23: a water bucket lights an obsidian frame in heaven; crossing to the nether breaks both portals. */
    @Test
    void waterBucketLightsHeavenPortalAndCrossingBreaksBoth() {
        ServerLevel heaven = heaven();
        ServerLevel nether = TestHost.server.m_129880_(Level.f_46429_);
        BlockPos start = new BlockPos(600, 100, 600);
        frame(heaven, start);
        ServerPlayer player = TestHost.server.addPlayer("Pilgrim");
        player.m_8999_(heaven, 600.5, 100, 600.5, 0, 0);

        // The hit targets the bottom frame bar under start, hit from above. The event is posted
        // directly with a water bucket stack, and 10 ticks then let the portal light.
        BlockPos floor = start.m_7918_(0, -1, 0);
        BlockHitResult hit = new BlockHitResult(new Vec3(600.5, 100, 600.5), Direction.UP, floor, false);
        MinecraftForge.EVENT_BUS.post(new FillBucketEvent(player, new ItemStack(Items.f_42447_), heaven, hit));
        for (int i = 0; i < 10; i++) TestHost.server.tick();
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 3; y++) {
                // Each of the 6 opening cells must become a portal block on the X axis, matching
                // the frame built along X.
                assertEquals(Blocks.f_50142_.m_49966_().m_61124_(NetherPortalBlock.f_54904_, Direction.Axis.X),
                        heaven.m_8055_(start.m_7918_(x, y, 0)));
            }
        }

        // The arrival frame in the nether is built before the transfer. The heaven portal and its
        // floor must be gone right away, while the nether frame lasts until 40 ticks have passed.
        BlockPos arrival = new BlockPos(30, 70, 30);
        frame(nether, arrival);
        player.m_8999_(nether, 30.5, 70, 30.5, 0, 0);
        assertTrue(heaven.m_8055_(start).m_60795_(), "the heaven portal breaks as the player leaves");
        assertTrue(heaven.m_8055_(floor).m_60795_(), "its obsidian too");
        assertTrue(nether.m_8055_(arrival.m_7918_(0, -1, 0)).m_60713_(Blocks.f_50080_));
        for (int i = 0; i < 40; i++) TestHost.server.tick();
        player.m_146870_();
        assertTrue(nether.m_8055_(arrival.m_7918_(0, -1, 0)).m_60795_(), "the arrival portal breaks 40 ticks later");
    }

    /** J24: Hyperfocus raises damage taken and shows the last hit target, with its effects by name, on the HUD; Crippled takes away jumping. */
    @Test
    void hyperfocusShowsTargetHudAndCrippledCannotJump() {
        Minecraft mc = TestHost.client();
        // The target lives in the client level. Its health is set to 5 and it carries a 1200-tick
        // toxin, shown as 1:00 because 1200 / 20 = 60 seconds.
        Ravager target = EntityType.f_20518_.m_20615_(mc.f_91073_);
        mc.f_91073_.entities.add(target);
        target.m_21153_(5.0F);
        target.m_7292_(new MobEffectInstance(ModEffects.WITHER_TOXIN.get(), 1200, 0));
        mc.f_91074_.attack(target);
        mc.f_91074_.m_7292_(new MobEffectInstance(ModEffects.HYPERFOCUS.get(), 200, 0));
        // Renders one frame so the HUD draws. The effect and the target are removed before the
        // text is checked.
        mc.frame();
        mc.f_91074_.m_21195_(ModEffects.HYPERFOCUS.get());
        mc.f_91073_.entities.remove(target);
        List<String> texts = mc.guiGraphics.drawn.stream().filter(d -> "text".equals(d.kind)).map(d -> d.text).toList();
        assertTrue(texts.contains("§2Target Info"), texts.toString());
        assertTrue(texts.contains(target.m_5446_().getString()), texts.toString());
        // The health line uses one decimal place, so 5 prints as 5.0 next to the target's maximum.
        assertTrue(texts.contains(String.format("HP: %.1f / %.1f", 5.0F, target.m_21233_())), texts.toString());
        assertTrue(texts.contains("Wither Toxin (1:00)"), texts.toString());

        ServerPlayer focused = TestHost.server.addPlayer("Focused");
        // A fresh player starts at 20 health, as the other tests assume. With amplifier 3, 10
        // damage must leave 8, so 12 is taken, that is 10 * 1.2.
        focused.m_7292_(new MobEffectInstance(ModEffects.HYPERFOCUS.get(), 200, 3));
        focused.m_6469_(focused.m_269291_().m_269264_(), 10.0F);
        assertEquals(8.0F, focused.m_21223_(), 1e-4);

        ServerPlayer crippled = TestHost.server.addPlayer("Crippled");
        crippled.m_7292_(new MobEffectInstance(ModEffects.CRIPPLED.get(), 200, 0));
        // After the jump, vertical motion must stay 0 and no speed buff may be added. Another
        // effect must be present with amplifier 149.
        crippled.jump();
        focused.m_146870_();
        crippled.m_146870_();
        assertEquals(0.0, crippled.m_20184_().f_82480_);
        assertFalse(crippled.m_21023_(MobEffects.f_19596_), "no speed boost");
        assertEquals(149, crippled.m_21124_(MobEffects.f_19603_).m_19564_());
    }
}
