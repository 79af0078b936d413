/*
 * Drives the mod's server jobs through the events and ticks the host would deliver. Still ender
 * pearls, timer texts and gateway blocks are cleared at a login and 200 ticks after start. The
 * hidden-origin data pack is offered only while hide_fenvarel is on. A full water cauldron turns
 * lily of the valley into poison essence, with and without the Hyperfocus requirement. Skulk
 * corruption syncs to the client, and jump requests go from client to server. Config changes are
 * written to the files and reloaded, and the tests that change a config restore it in finally.
 */
package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.fenvarel.client.PoisonerCombatTracker;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** World cleanup, hidden-origin pack, cauldron transmutation and network sync, driven as the host would. */
class CoreJobsTest {

    /** Sets one boolean in a config file of the test config dir and lets the loader re-read it. */
    private static void setConfig(String file, String key, boolean value) throws IOException {
        Path path = Paths.get(System.getProperty("fenvarel.configDir", "config"), file);
        // The regex matches the key followed by either value, so the call works whatever the file
        // holds; if the key is absent the file is written back unchanged and no error is raised.
        Files.writeString(path, Files.readString(path).replaceAll(key + " = (true|false)", key + " = " + value));
        ModLoader.reloadConfigs();
    }

    private static ThrownEnderpearl stillPearl(ServerLevel level) {
        // One pearl made per level at the same spot, so only its level decides whether a login
        // clears it.
        ThrownEnderpearl pearl = EntityType.f_20484_.m_20615_(level);
        pearl.m_20242_(true);
        pearl.m_6034_(7, 70, 7);
        level.m_7967_(pearl);
        return pearl;
    }

    /** J3: still pearls, timer texts and gateways go at a login (that level) and 200 ticks after start (every level). */
    @Test
    void worldCleanupAtLoginAndAfterStart() {
        ServerLevel overworld = TestHost.overworld();
        ServerLevel nether = TestHost.server.m_129880_(Level.f_46429_);
        ThrownEnderpearl pearl = stillPearl(overworld);
        ThrownEnderpearl netherPearl = stillPearl(nether);
        Display.TextDisplay text = EntityType.f_268607_.m_20615_(overworld);
        // The test marks the display with a fenvarel:timer_type tag; this marked display is the
        // timer text the cleanup is checked against.
        text.getPersistentData().m_128359_("fenvarel:timer_type", "ender");
        text.m_6034_(7, 71, 7);
        overworld.m_7967_(text);
        BlockPos gateway = new BlockPos(9, 70, 9);
        overworld.m_46597_(gateway, Blocks.f_50446_.m_49966_());

        // A login in the overworld clears that level's pearl, text and gateway, while the nether
        // pearl stays until the later sweep.
        TestHost.server.addPlayer("Joiner");
        assertTrue(pearl.m_213877_());
        assertTrue(text.m_213877_());
        assertTrue(overworld.m_8055_(gateway).m_60795_());
        assertFalse(netherPearl.m_213877_());

        // The started event begins the count: after 199 ticks the nether pearl is still there, and
        // the 200th tick removes it.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(TestHost.server));
        for (int i = 0; i < 199; i++) TestHost.server.tick();
        assertFalse(netherPearl.m_213877_());
        TestHost.server.tick();
        assertTrue(netherPearl.m_213877_());
    }

    private static List<Pack> discoverPacks(PackType type) {
        List<Pack> packs = new ArrayList<>();
        // The finder callback collects into the list every pack the mod offers for the given type.
        ModLoader.postModBus(new AddPackFindersEvent(type, source -> source.m_7686_(packs::add)));
        return packs;
    }

    /** J4: server pack discovery offers the hidden-origin data pack only while hide_fenvarel is on. */
    @Test
    void hiddenOriginPackOnlyWhenConfigOn() throws IOException {
        TestHost.start();
        // With the option at its default (off), server data gets no pack.
        assertTrue(discoverPacks(PackType.SERVER_DATA).isEmpty());
        setConfig("fenvarel-common.toml", "hide_fenvarel", true);
        try {
            // Client resources never get the pack, even with the option on.
            assertTrue(discoverPacks(PackType.CLIENT_RESOURCES).isEmpty());
            List<Pack> packs = discoverPacks(PackType.SERVER_DATA);
            assertEquals(1, packs.size());
            Pack pack = packs.get(0);
            assertEquals("fenvarel_hidden", pack.id);
            assertTrue(pack.required);
            assertEquals(Pack.Position.TOP, pack.position);
            // Reads the origin file from the pack's root; it must exist and mark the origin
            // unchoosable.
            try (InputStream in = pack.resources.open(pack.id).openRoot("data/fenvarel/origins/fenvarel.json")) {
                assertNotNull(in);
                JsonObject origin = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                assertTrue(origin.get("unchoosable").getAsBoolean());
            }
        } finally {
            setConfig("fenvarel-common.toml", "hide_fenvarel", false);
        }
    }

    /** Right-clicks the block with the main hand as the host does; true when the mod took the click. */
    private static boolean rightClick(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        // Forge's post returns true when a listener cancelled the event, which here means the mod
        // took the click.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
    }

    private static int essencesAt(ServerLevel level, BlockPos pos) {
        int count = 0;
        // Searches the block's column two blocks high and removes every item entity found, essence
        // or not, so each call counts from zero.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 2, pos.m_123343_() + 1))) {
            if (item.m_32055_().m_150930_(ModItems.POISON_ESSENCE.get())) count += item.m_32055_().m_41613_();
            item.m_146870_();
        }
        return count;
    }

    /** J5: a full water cauldron turns lily of the valley into poison essence, under Hyperfocus while required. */
    @Test
    void cauldronTransmutationGatedByHyperfocus() throws IOException {
        ServerLevel level = TestHost.overworld();
        ServerPlayer player = TestHost.server.addPlayer("Alchemist");
        BlockPos pos = new BlockPos(40, 64, 40);
        // The cauldron is set to level 3, the full state the doc comment names.
        level.m_46597_(pos, Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, 3));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41950_, 5));

        // With the requirement on and no Hyperfocus, the click is not taken and nothing drops.
        assertFalse(rightClick(player, pos));
        assertEquals(0, essencesAt(level, pos));

        player.m_7292_(new MobEffectInstance(ModEffects.HYPERFOCUS.get(), 200, 0));
        assertTrue(rightClick(player, pos));
        player.m_21195_(ModEffects.HYPERFOCUS.get());
        // 5 goes to 4: each transmutation uses one flower.
        assertEquals(4, player.m_21205_().m_41613_());
        int made = essencesAt(level, pos);
        // The essence count is random, so only the range 3 to 10 inclusive is checked.
        assertTrue(made >= 3 && made <= 10, "essences: " + made);

        setConfig("fenvarel-server.toml", "require_hyperfocus_for_transmutation", false);
        try {
            assertTrue(rightClick(player, pos));
            // With the requirement off the click works without Hyperfocus; 4 goes to 3.
            assertEquals(3, player.m_21205_().m_41613_());
            assertTrue(essencesAt(level, pos) >= 3);
        } finally {
            // Restores the requirement and clears the cauldron, even if an assertion failed.
            setConfig("fenvarel-server.toml", "require_hyperfocus_for_transmutation", true);
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        }
    }

    /** Holds jump on the client for up to 12 ticks; true when the server player got the request's no-jump boost (and no speed). */
    private static boolean holdJump(Minecraft mc, ServerPlayer sender) {
        LocalPlayer local = mc.f_91074_;
        local.input.jumpKey = true;
        try {
            // Up to 12 client ticks; the checks below must hold on every tick until the boost
            // shows up.
            for (int i = 0; i < 12; i++) {
                mc.clientTick();
                assertFalse(local.input.f_108572_);
                assertFalse(sender.m_21023_(MobEffects.f_19596_));
                MobEffectInstance boost = sender.m_21124_(MobEffects.f_19603_);
                // The expected boost has amplifier 149; it is removed once seen, so the next call
                // starts without it.
                if (boost != null && boost.m_19564_() == 149) {
                    sender.m_21195_(MobEffects.f_19603_);
                    return true;
                }
            }
            return false;
        } finally {
            // The key is released even when an assertion fails, so later ticks do not keep holding
            // jump.
            local.input.jumpKey = false;
        }
    }

    private static void both(LocalPlayer local, ServerPlayer sender, MobEffect effect, boolean add) {
        // Applies or removes the effect on the local and the server player together, 400 ticks
        // each when applied.
        if (add) {
            local.m_7292_(new MobEffectInstance(effect, 400, 0));
            sender.m_7292_(new MobEffectInstance(effect, 400, 0));
        } else {
            local.m_21195_(effect);
            sender.m_21195_(effect);
        }
    }

    /** J6: player and mob skulk corruption reach the client cache; oceanic and crippled jump requests reach the server. */
    @Test
    void corruptionSyncAndJumpRequests() {
        Minecraft mc = TestHost.client();
        ServerLevel level = TestHost.overworld();

        ServerPlayer infected = TestHost.server.addPlayer("Sculked");
        infected.m_150109_().m_6836_(9, new ItemStack(ModItems.CORRUPTION_SKULK_CORE1.get()));
        infected.m_7292_(new MobEffectInstance(ModEffects.SKULK_CORRUPTION_POISON.get(), 1000, 0));
        // 400 ticks of skulk corruption, with the core item in inventory slot 9, bring the
        // player's synced level to 5.
        for (int i = 0; i < 400; i++) infected.m_8119_();
        infected.m_21195_(ModEffects.SKULK_CORRUPTION_POISON.get());
        assertEquals(5, PoisonerCombatTracker.getPlayerCorruptionLevel(infected.m_19879_(), 0));

        Ravager mob = EntityType.f_20518_.m_20615_(level);
        mob.m_6034_(120, 64, 120);
        level.m_7967_(mob);
        mob.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(), 1000, 0));
        mob.m_8119_(); // tick 0 is a 200-tick step; later ticks could follow a 5% core roll that clears it
        assertEquals(2, PoisonerCombatTracker.getMobCorruption(mob.m_19879_()));
        mob.m_21195_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get());
        // One tick after the effect is removed, the client's cached value drops to 0.
        mob.m_8119_();
        assertEquals(0, PoisonerCombatTracker.getMobCorruption(mob.m_19879_()));
        mob.m_146870_();

        LocalPlayer local = mc.f_91074_;
        ServerPlayer sender = NetworkRegistry.clientSender.get();
        both(local, sender, ModEffects.OCEANIC_POISON.get(), true);
        // The value set here is put back in finally so later tests start with it unchanged.
        local.m_20301_(40);
        try {
            // Under oceanic poison, holding jump must produce the request's boost on the server
            // within 12 ticks.
            assertTrue(holdJump(mc, sender));
        } finally {
            both(local, sender, ModEffects.OCEANIC_POISON.get(), false);
            local.m_20301_(local.m_6062_());
        }
        both(local, sender, ModEffects.CRIPPLED.get(), true);
        try {
            // Crippled must produce the same server-side boost from a held jump.
            assertTrue(holdJump(mc, sender));
        } finally {
            both(local, sender, ModEffects.CRIPPLED.get(), false);
        }
    }
}
