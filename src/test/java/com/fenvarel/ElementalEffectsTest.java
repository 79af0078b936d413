package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.event.ChaosEnderpearlEntity;
import com.fenvarel.event.ChaosEventManager;
import com.fenvarel.event.ConcentratedEnderpearlEntity;
import com.fenvarel.event.EnderpearlTimerManager;
import com.fenvarel.event.FrozenEnderEyeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;

/** The wither, infernal, ender and oceanic ladders, driven through ticks, hits, item use and client frames. */
class ElementalEffectsTest {

    private static void tick(LivingEntity entity, int n) {
        for (int i = 0; i < n; i++) entity.m_8119_();
    }

    /** Ticks the whole server until the condition holds (at most max ticks). */
    private static void serverTicksUntil(BooleanSupplier done, int max) {
        // The loop stops as soon as the condition holds. The check after it fails the test if max
        // ticks ran out first.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) TestHost.server.tick();
        assertTrue(done.getAsBoolean(), "not reached in " + max + " server ticks");
    }

    /** An obsidian floor at y 63 of radius r around (cx, cz), away from the other tests. */
    static void floor(ServerLevel level, int cx, int cz, int r) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) level.m_46597_(new BlockPos(cx + x, 63, cz + z), Blocks.f_50080_.m_49966_());
        }
    }

    /** A live entity of the class within 60 blocks (horizontally) of (4000, 4000), where the ender test runs. */
    private static <T extends Entity> T find(ServerLevel level, Class<T> type) {
        // Removed entities can still sit in the list, so they are filtered out.
        return level.entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> !e.m_213877_() && Math.abs(e.m_20185_() - 4000) < 60 && Math.abs(e.m_20189_() - 4000) < 60)
                .findFirst().orElse(null);
    }

    private static EnderMan enderman(ServerLevel level, double x, double z, MobEffectInstance effect) {
        EnderMan mob = EntityType.f_20566_.m_20615_(level);
        mob.m_6034_(x, 64, z);
        // Health of 1000 lets the mob take hundreds of posted hits without dying.
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        mob.m_21153_(1000.0F);
        if (effect != null) mob.m_7292_(effect);
        level.m_7967_(mob);
        return mob;
    }

    /** J16: wither poison hurts and cuts max health, weakens healing; an enchanted golden apple restores both. */
    @Test
    void witherPoisonDrainsMaxHealthUntilGoldenApple() {
        TestHost.start();
        ServerPlayer p = TestHost.server.addPlayer("Withered");
        // Each test works in its own X band (2000, 3000, 4000 and so on) so blocks and entities do
        // not meet.
        p.m_6021_(2000.5, 64, 0.5);
        p.m_7292_(new MobEffectInstance(ModEffects.WITHER_POISON.get(), 2000, 0));
        while (p.f_19797_ < 200) p.m_8119_();
        // After 200 ticks the maximum has dropped by 0.05, from 20 to 19.95.
        assertEquals(19.95F, p.m_21233_(), 1e-4);
        // Ten hurts of 0.25 each leave 17.5 health.
        assertEquals(20.0F - 10 * 0.25F, p.m_21223_(), 1e-4);

        p.heal(2.0F);
        // A heal of 2 gives only 1.8, a cut of 10%. The result, 19.3, stays under the reduced
        // maximum of 19.95, so the cap does not interfere.
        assertEquals(17.5F + 1.8F, p.m_21223_(), 1e-4);

        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42437_));
        Items.f_42437_.m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
        // 32 ticks let the item use finish before the maximum and the effect are checked.
        tick(p, 32);
        assertEquals(20.0F, p.m_21233_(), 1e-4);
        assertFalse(p.m_21023_(ModEffects.WITHER_POISON.get()));
        assertTrue(p.messages.stream().map(Component::getString).anyMatch(m -> m.contains("You feel healthier")));
    }

    /** J16: the toxin's healing cut stacks on top of the poison's. */
    @Test
    void witherPoisonAndToxinHealingCutsStack() {
        TestHost.start();
        ServerPlayer p = TestHost.server.addPlayer("Doubly");
        p.m_7292_(new MobEffectInstance(ModEffects.WITHER_POISON.get(), 200, 0));
        p.m_7292_(new MobEffectInstance(ModEffects.WITHER_TOXIN.get(), 200, 0));
        p.m_21153_(5.0F);
        p.heal(10.0F);
        p.m_146870_();
        // The cuts multiply rather than add: 10 * 0.9 * 0.35 = 3.15, so health goes from 5 to
        // 8.15.
        assertEquals(5.0F + 10.0F * 0.9F * 0.35F, p.m_21223_(), 1e-4);
    }

    /** J17: fire hurts more and burns gear, liquids dry up, a broken item explodes; fire resistance is traded off. */
    @Test
    void infernalPoisonFireGearWaterExplosionAndFireResistance() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer p = TestHost.server.addPlayer("Scorched");
        p.m_6021_(3000.5, 64, 0.5);
        DamageSource fire = p.m_269291_().of("in_fire", null, null);
        BlockPos water = new BlockPos(3003, 64, 0);
        // The water sits three blocks from the player; it must be air after the fire hit.
        level.m_46597_(water, Blocks.f_49990_.m_49966_());
        ItemStack trident = new ItemStack(Items.f_42713_);
        p.m_21008_(InteractionHand.MAIN_HAND, trident);
        p.m_150109_().m_6836_(9, new ItemStack(Items.f_42447_));

        p.m_7292_(new MobEffectInstance(ModEffects.INFERNAL_TOXIN.get(), 600, 0));
        p.m_6469_(fire, 2.0F);
        // Fire damage is multiplied by 3.25: 2 * 3.25 = 6.5, leaving 13.5.
        assertEquals(20.0F - 2.0F * 3.25F, p.m_21223_(), 1e-4);
        assertEquals(7, trident.m_41773_()); // worn once as the held item, not again as its inventory slot
        assertTrue(p.m_150109_().m_8020_(9).m_150930_(Items.f_42446_));
        assertTrue(level.m_8055_(water).m_60795_());
        p.m_21195_(ModEffects.INFERNAL_TOXIN.get());

        // Concentrated toxin: the nearly worn trident breaks and the player explodes.
        p.m_21051_(Attributes.f_22276_).m_22100_(500.0);
        p.m_21153_(500.0F);
        p.f_19802_ = 0;
        // Worn this far, the next fire hit breaks the trident, as the empty hand below shows.
        trident.damage = 245;
        int explosions = level.explosions.size();
        p.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get(), 600, 0));
        p.m_6469_(fire, 1.0F);
        assertTrue(p.m_21205_().m_41619_());
        assertEquals(explosions + 1, level.explosions.size());
        assertEquals(3000.5, level.explosions.get(explosions).f_82479_, 1e-6);
        // Health must fall by at least 14, so both the hit and the blast cost health.
        assertTrue(p.m_21223_() <= 500.0F - 4.0F - 10.0F);
        p.m_21195_(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get());

        // 30 s of infernal poison (x1) against 10 s of fire resistance leaves 20 s of poison.
        p.m_7292_(new MobEffectInstance(ModEffects.INFERNAL_POISON.get(), 600, 0));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0));
        // Fire resistance has to vanish within five ticks. Letting its full 200 ticks run down
        // would not be the trade-off.
        for (int i = 0; i < 5 && p.m_21023_(MobEffects.f_19607_); i++) p.m_8119_();
        assertFalse(p.m_21023_(MobEffects.f_19607_));
        // 600 - 200 = 400 ticks of poison are left.
        assertEquals(400, p.m_21124_(ModEffects.INFERNAL_POISON.get()).m_19557_());
        p.m_21195_(ModEffects.INFERNAL_POISON.get());
    }

    /** J17: under concentrated infernal toxin, a fire hit that only wears the held gear sets off the explosion. */
    @Test
    void concentratedInfernalToxinExplodesOnWornGear() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer p = TestHost.server.addPlayer("Smouldering");
        p.m_6021_(3100.5, 64, 0.5);
        p.m_21051_(Attributes.f_22276_).m_22100_(500.0);
        p.m_21153_(500.0F);
        ItemStack trident = new ItemStack(Items.f_42713_);
        p.m_21008_(InteractionHand.MAIN_HAND, trident);
        int explosions = level.explosions.size();
        p.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get(), 600, 0));
        p.m_6469_(p.m_269291_().of("in_fire", null, null), 1.0F);
        p.m_146870_();
        // Worn gear alone, without breaking, is enough for the blast.
        assertEquals(10, trident.m_41773_());
        assertEquals(explosions + 1, level.explosions.size());
    }

    /** J18: the attacker teleports away with an endermite; the victim's recall pearl counts down, then the frozen eye, the chaos pearl and its gateway. */
    @Test
    void enderToxinTeleportsRecallsAndOpensGateway() {
        ServerLevel level = TestHost.overworld();
        // Radius 41 covers the whole 25-41 teleport ring, so the attacker always lands on floor.
        floor(level, 4000, 4000, 41);

        // Attacker with the concentrated toxin: it is sent 25-40 blocks away and an endermite (x7 health) hunts it.
        EnderMan attacker = enderman(level, 4001.5, 4000.5, new MobEffectInstance(ModEffects.CONCENTRATED_ENDER_TOXIN.get(), 2000, 0));
        EnderMan target = enderman(level, 4000.5, 4000.5, null);
        DamageSource hit = attacker.m_269291_().of("mob_attack", attacker, attacker);
        // The teleport may take several hits, so the hurt event is posted up to 200 times.
        for (int i = 0; i < 200 && find(level, Endermite.class) == null; i++) {
            MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, hit, 1.0F));
        }
        Endermite mite = find(level, Endermite.class);
        assertNotNull(mite);
        double away = Math.hypot(attacker.m_20185_() - 4000.5, attacker.m_20189_() - 4000.5);
        assertTrue(away >= 25 && away <= 41, "teleported " + away);
        // Y 64 is the top of the floor at 63.
        assertEquals(64.0, attacker.m_20186_(), 1e-6);
        assertEquals(7 * EntityType.f_20567_.m_20615_(level).m_21233_(), mite.m_21233_(), 1e-4);
        assertEquals(attacker, mite.m_5448_());
        attacker.m_146870_();
        target.m_146870_();
        mite.m_146870_();

        // Victim with the concentrated toxin: a hit leaves a recall pearl with a countdown text.
        EnderMan victim = enderman(level, 4000.5, 4000.5, new MobEffectInstance(ModEffects.CONCENTRATED_ENDER_TOXIN.get(), 3000, 0));
        for (int i = 0; i < 200 && find(level, ConcentratedEnderpearlEntity.class) == null; i++) {
            MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(victim, victim.m_269291_().m_269264_(), 1.0F));
        }
        ConcentratedEnderpearlEntity pearl = find(level, ConcentratedEnderpearlEntity.class);
        assertNotNull(pearl);
        // The pearl sits 2.5 above the victim's feet at 64.
        assertEquals(66.5, pearl.m_20186_(), 1e-6);
        Display.TextDisplay text = find(level, Display.TextDisplay.class);
        assertTrue(text.m_19880_().contains(EnderpearlTimerManager.TIMER_TAG));
        assertEquals(pearl.m_20186_() + 0.8, text.m_20186_(), 1e-6);
        // 400 ticks read as 20.0 seconds.
        assertTrue(text.text.contains("20.0"), text.text);
        TestHost.server.tick();
        TestHost.server.tick();
        // Two server ticks leave 398 ticks, and 398 / 20 = 19.9.
        assertTrue(text.text.contains("19.9"), text.text); // 398 ticks left
        serverTicksUntil(pearl::m_213877_, 400);
        assertEquals(pearl.m_20185_(), victim.m_20185_(), 1e-6);
        assertEquals(pearl.m_20189_(), victim.m_20189_(), 1e-6);
        // The recall adds the effect at amplifier 2.
        assertEquals(2, victim.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(text.m_213877_());

        // 500 ticks of the toxin call a frozen eye 10 blocks above; 700 a chaos pearl, whose end opens a gateway.
        serverTicksUntil(() -> find(level, FrozenEnderEyeEntity.class) != null, 200);
        FrozenEnderEyeEntity eye = find(level, FrozenEnderEyeEntity.class);
        assertEquals(victim.m_20186_() + 10.0, eye.m_20186_(), 1e-6);
        eye.m_146870_();
        serverTicksUntil(() -> find(level, ChaosEnderpearlEntity.class) != null, 300);
        ChaosEnderpearlEntity chaos = find(level, ChaosEnderpearlEntity.class);
        BlockPos gateway = BlockPos.m_274446_(chaos.m_20182_());
        serverTicksUntil(chaos::m_213877_, 700);
        assertTrue(level.m_8055_(gateway).m_60713_(Blocks.f_50446_));
        victim.m_146870_();
        // Every eye is removed, since more than one may have been called.
        for (FrozenEnderEyeEntity left; (left = find(level, FrozenEnderEyeEntity.class)) != null; ) left.m_146870_();
    }

    /** J18: each teleporting attacker lands on ground with air at feet and head, in the column that holds it (negative X and Z too). */
    @Test
    void enderAttackersLandOnGroundWithHeadroom() {
        ServerLevel level = TestHost.overworld();
        // Around (-4000, -4000) columns of even X hold ground at 58, a one-block gap over 61 and a hill from 63 to 70;
        // columns of odd X are empty. The only safe spot is y 59 in an even column.
        for (int x = -4040; x <= -3960; x += 2) {
            for (int z = -4040; z <= -3959; z++) {
                for (int y : new int[] {58, 61, 63, 64, 65, 66, 67, 68, 69, 70}) level.m_46597_(new BlockPos(x, y, z), Blocks.f_50080_.m_49966_());
            }
        }
        for (var effect : List.of(ModEffects.ENDER_POISON, ModEffects.CONCENTRATED_ENDER_POISON, ModEffects.COMPOSED_ENDER_POISON,
                ModEffects.ENDER_TOXIN, ModEffects.CONCENTRATED_ENDER_TOXIN)) {
            // The attacker starts in an odd, empty column, so any successful landing means it
            // moved.
            EnderMan attacker = enderman(level, -3998.5, -3999.5, new MobEffectInstance(effect.get(), 2000, 0));
            EnderMan target = enderman(level, -3999.5, -3999.5, null);
            DamageSource hit = attacker.m_269291_().of("mob_attack", attacker, attacker);
            // An exact comparison on X detects the first teleport.
            for (int i = 0; i < 300 && attacker.m_20185_() == -3998.5; i++) MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, hit, 1.0F));
            // For negative coordinates the column must be found by flooring. X -3999.5 lies in
            // column -4000, and truncating toward zero would give -3999, an empty odd column.
            BlockPos feet = BlockPos.m_274446_(attacker.m_20182_());
            assertTrue(attacker.m_20185_() != -3998.5 && level.m_8055_(feet.m_6630_(-1)).m_280296_()
                    && level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_(), effect + " at " + feet);
            attacker.m_146870_();
            target.m_146870_();
        }
        // Endermites that toxin attackers called are removed so they cannot wander into other
        // tests.
        level.entities.stream().filter(e -> e instanceof Endermite && e.m_20185_() < -3000).forEach(Entity::m_146870_);
    }

    /** J18: a chaos sequence acts on the live player after a respawn, returns it, and sends it to the End's spawn platform. */
    @Test
    void chaosSequenceFollowsRespawnedPlayerToEndPlatform() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer dead = TestHost.server.addPlayer("Chaotic");
        dead.m_6021_(-5000.5, 64, -5000.5);
        ChaosEventManager.startChaosSequence(dead, level);
        // The host respawns a dead player as a new object with the same UUID, at the world spawn.
        ServerPlayer p = new ServerPlayer(TestHost.server, level, dead.m_36316_());
        p.uuid = dead.m_20148_();
        p.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        p.m_21153_(1000.0F);
        // The server's player list has to hold the new object in the dead one's place.
        TestHost.server.m_6846_().players.set(TestHost.server.m_6846_().players.indexOf(dead), p);
        level.entities.remove(dead);
        level.m_7967_(p);
        BooleanSupplier home = () -> p.m_9236_() == level && p.m_20182_().equals(new Vec3(-5000.5, 64, -5000.5));
        // Runs of five random events (one may be the End army) until one has sent the player to the End and returned it.
        Vec3 end = null;
        boolean returned = false;
        // The loop stops once the player has been in the End and is back home. It gives up after
        // 20000 ticks.
        for (int i = 0; i < 20000 && !(returned && end != null && home.getAsBoolean()); i++) {
            TestHost.server.tick();
            if (end == null && p.m_9236_().m_46472_() == Level.f_46430_) end = p.m_20182_();
            if (home.getAsBoolean()) {
                returned = true;
                // A run that returned the player without visiting the End is started again on the
                // live object.
                if (end == null) ChaosEventManager.startChaosSequence(p, level);
            }
            // By tick 700 at least one return must have happened.
            if (i == 700) assertTrue(returned, "the live player was not returned");
        }
        assertEquals(new Vec3(100.5, 51, 0.5), end);
    }

    /** J19: oceanic poison drains air on land, slows, drops oxygen bottles, water breathing refills; the client tints and trades jumps. */
    @Test
    void oceanicPoisonDrainsAirAndSuppressesJump() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer p = TestHost.server.addPlayer("Diver");
        p.m_6021_(5000.5, 64, 0.5);
        // Air starts at 100, on dry land.
        p.m_20301_(100);
        p.m_7292_(new MobEffectInstance(ModEffects.OCEANIC_POISON.get(), 4000, 0));
        tick(p, 160);
        // The first tick adds 4. After that one air is lost every 10 ticks, 16 in 160 ticks: 104 -
        // 16 = 88.
        assertEquals(104 - 16, p.m_20146_());
        // Movement speed is cut by 70%: 0.1 * 0.3 = 0.03.
        assertEquals(0.1 * (1 - 0.7), p.m_21051_(Attributes.f_22279_).value(), 1e-9);
        // Only bottles carrying the mod's tag within 11 blocks of the player count.
        ItemEntity bottle = level.entities.stream().filter(e -> e instanceof ItemEntity i && !i.m_213877_()
                && i.m_32055_().m_41782_() && i.m_32055_().m_41783_().m_128471_("fenvarel:oceanic_air_bottle")
                && Math.abs(i.m_20185_() - 5000.5) <= 11).map(e -> (ItemEntity) e).findFirst().orElseThrow();
        p.m_6021_(bottle.m_20185_(), bottle.m_20186_(), bottle.m_20189_());
        tick(p, 1);
        assertTrue(bottle.m_213877_());
        // Picking up the bottle adds 20 air: 88 + 20 = 108.
        assertEquals(88 + 20, p.m_20146_());
        p.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 200, 0));
        tick(p, 1);
        // Water breathing refills air to 300 and is used up in the same tick.
        assertEquals(300, p.m_20146_());
        assertFalse(p.m_21023_(MobEffects.f_19608_));
        p.m_21195_(ModEffects.OCEANIC_POISON.get());

        // Client: a blue tint over the screen, and a held jump is swallowed and sent to the server instead.
        Minecraft mc = TestHost.client();
        LocalPlayer lp = mc.f_91074_;
        lp.m_7292_(new MobEffectInstance(ModEffects.OCEANIC_POISON.get(), 400, 0));
        TestHost.player.m_7292_(new MobEffectInstance(ModEffects.OCEANIC_POISON.get(), 400, 0));
        try {
            lp.m_20301_(0);
            mc.frame();
            // Exactly one fill of that colour must be drawn, not one per layer or frame.
            assertEquals(1, mc.guiGraphics.drawn.stream().filter(d -> d.kind.equals("fill") && d.color == 0x10000C3F).count(),
                    mc.guiGraphics.drawn.toString());
            // The tick count is pushed far ahead. The respawned player below then starts from 0,
            // well behind the last seen count.
            lp.f_19797_ += 1000;
            lp.input.jumpKey = true;
            for (int i = 0; i < 20 && !TestHost.player.m_21023_(MobEffects.f_19603_); i++) {
                mc.clientTick();
                // The held jump must never reach the local input on any tick.
                assertFalse(lp.input.f_108572_);
            }
            assertEquals(149, TestHost.player.m_21124_(MobEffects.f_19603_).m_19564_());
            // A respawned player object counts its ticks from 0 again; its held jump still reaches the server.
            TestHost.player.m_21195_(MobEffects.f_19603_);
            mc.f_91073_.entities.remove(lp);
            mc.start(mc.f_91073_, new LocalPlayer(mc.f_91073_, "Tester"));
            mc.f_91074_.m_7292_(new MobEffectInstance(ModEffects.OCEANIC_POISON.get(), 400, 0));
            mc.f_91074_.m_20301_(0);
            mc.f_91074_.input.jumpKey = true;
            for (int i = 0; i < 20 && !TestHost.player.m_21023_(MobEffects.f_19603_); i++) mc.clientTick();
            assertTrue(TestHost.player.m_21023_(MobEffects.f_19603_));
        } finally {
            if (mc.f_91074_ != lp) {
                mc.f_91073_.entities.remove(mc.f_91074_);
                mc.start(mc.f_91073_, lp);
            }
            lp.input.jumpKey = false;
            lp.m_21195_(ModEffects.OCEANIC_POISON.get());
            TestHost.player.m_21195_(ModEffects.OCEANIC_POISON.get());
            TestHost.player.m_21195_(MobEffects.f_19603_);
        }
    }

    /** J19: each oceanic tier drowns a player whose air runs out on land; a toxin dolphin leaves after 800 ticks. */
    @Test
    void oceanicAirRunsOutOnLandAndToxinDolphinLeaves() {
        ServerLevel level = TestHost.overworld();
        for (MobEffect effect : new MobEffect[] {ModEffects.OCEANIC_POISON.get(), ModEffects.CONCENTRATED_OCEANIC_POISON.get(),
                ModEffects.COMPOSED_OCEANIC_POISON.get(), ModEffects.OCEANIC_TOXIN.get(), ModEffects.CONCENTRATED_OCEANIC_TOXIN.get()}) {
            ServerPlayer p = TestHost.server.addPlayer("Beached");
            p.m_6021_(5400.5, 64, 0.5);
            p.m_20301_(0);
            p.m_7292_(new MobEffectInstance(effect, 1000, 0));
            // Ten losses come with the first 100 ticks, and the last loss in 250 ticks falls at
            // most at tick 241.
            tick(p, 250); // the first tick refills 4 air; 24 losses of one every 10 ticks at most reach -20
            assertTrue(p.m_21223_() < 20.0F, effect.toString());
            // Air above -20 shows that the drowning, not the air count, lowered health.
            assertTrue(p.m_20146_() > -20, effect.toString());
            p.m_146870_();
        }
        Dolphin dolphin = EntityType.f_20559_.m_20615_(level);
        dolphin.m_6034_(5400.5, 64, 40.5);
        dolphin.getPersistentData().m_128379_("fenvarel:concentrated_toxin_dolphin", true);
        level.m_7967_(dolphin);
        // The tagged dolphin must be gone after exactly 800 of its own ticks.
        tick(dolphin, 800);
        assertTrue(dolphin.m_213877_());
    }

    /** J19: a toxin trident picked up without the toxin is launched at an affected mob, credited to the player. */
    @Test
    void toxinTridentPickupHitsAffectedMobForThePlayer() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer p = TestHost.server.addPlayer("Harpooner");
        p.m_6021_(5200.5, 64, 0.5);
        EnderMan target = enderman(level, 5210.5, 0.5, new MobEffectInstance(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get(), 400, 0));
        ItemStack stack = new ItemStack(Items.f_42713_);
        stack.m_41784_().m_128379_("fenvarel:concentrated_toxin_trident", true);
        ItemEntity item = new ItemEntity(level, 5200.5, 64, 0.5, stack);
        level.m_7967_(item);
        // The player picks up the trident while lacking the toxin, which is what launches it.
        item.m_6123_(p);
        p.m_146870_();
        target.m_146870_();
        // The hit is credited to the player, while the direct source is the thrown trident.
        assertSame(p, target.lastDamageSource.m_7639_());
        assertTrue(target.lastDamageSource.direct instanceof ThrownTrident, String.valueOf(target.lastDamageSource.direct));
    }
}
