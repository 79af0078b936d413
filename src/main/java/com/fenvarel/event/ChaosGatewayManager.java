/*
 * Runs timed gateways that harass one target. spawnGateway places a block, stores the level, block
 * position and target UUID in the static ACTIVE list, and plays a sound. onServerTick then
 * advances each entry once per server tick. Each tick, tickGateway does the following in order:
 * emits a converging particle shell, counts down both timers, looks the target up again, applies
 * any active beam pull, and then either ends the gateway with runFinalEvent or, every 100 ticks,
 * fires one of five events through runRandomEvent. Beam state is shared between event3_Beam, which
 * starts it, and tickGateway, which applies it and counts it down.
 */
package com.fenvarel.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ChaosGatewayManager {

    private static final Random RANDOM = new Random();

    /**
     * Mutable per-gateway state. ticksLeft starts at 1000 ticks (50 s at the standard 20 ticks per
     * second) and eventTimer at 100 ticks; both drop only while the gateway is actually ticked.
     */
    private static class ChaosGatewayData {
        final ServerLevel level;
        final BlockPos pos;
        /**
         * The target is held by UUID, not by reference, so every tick looks it up again and
         * handles it being gone or dead.
         */
        final UUID entityId;
        int ticksLeft = 20 * 50;
        int eventTimer = 20 * 5;
        boolean beamActive = false;
        int beamTicks = 0;

        ChaosGatewayData(ServerLevel level, BlockPos pos, UUID entityId) {
            this.level = level;
            this.pos = pos;
            this.entityId = entityId;
        }
    }

    /**
     * Static list shared across levels. Entries are added by spawnGateway and removed only through
     * the tick iterator or clearAll.
     */
    private static final List<ChaosGatewayData> ACTIVE = new ArrayList<>();

    /* ================= SPAWN ================= */

    public static void spawnGateway(ServerLevel level, Vec3 pos, LivingEntity target) {
        // The Vec3 becomes the block position that contains it, and every later center calculation
        // uses that cell.
        BlockPos bp = BlockPos.m_274446_(pos);

        level.m_7731_(bp, Blocks.f_50446_.m_49966_(), 3);

        ACTIVE.add(new ChaosGatewayData(level, bp, target.m_20148_()));

        level.m_5594_(null, bp,
                SoundEvents.f_12288_,
                SoundSource.BLOCKS,
                1.5F, 0.8F
        );
    }

    /* ================= TICK ================= */

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each gateway advances once per server tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE.isEmpty()) return;

        Iterator<ChaosGatewayData> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ChaosGatewayData g = it.next();
            // Entries whose position fails the m_46805_ check are not ticked at all, so their
            // timers and beam pause until the check passes again.
            if (!g.level.m_46805_(g.pos)) continue;
            tickGateway(g, it);
        }
    }

    /**
     * Timers drop before the target check, so a gateway without a target still expires. The beam
     * pull runs before the final check, and the final check runs before the periodic event, so the
     * last tick never also starts a random event.
     */
    private static void tickGateway(ChaosGatewayData g, Iterator<ChaosGatewayData> it) {

        ServerLevel level = g.level;
        Vec3 center = Vec3.m_82512_(g.pos);

        /* === ЧАСТИЦЫ === */

        double radius = 4.0;

        for (int i = 0; i < 40; i++) {

            double x = RANDOM.nextDouble() * 2 - 1;
            double y = RANDOM.nextDouble() * 2 - 1;
            double z = RANDOM.nextDouble() * 2 - 1;

            double lenSq = x * x + y * y + z * z;
            // A zero vector has no direction and would divide by zero below, so that sample is
            // dropped and the shell gets one particle fewer.
            if (lenSq == 0) continue;

            var len = Math.sqrt(lenSq);

            // Example: the sample (0.6, 0, 0.8) has length 1. The point lands at center plus (2.4,
            // 0, 3.2), and its offset is (-0.21, 0, -0.28), aimed at the center.
            x /= len;
            y /= len;
            z /= len;

            double px = center.f_82479_ + x * radius;
            double py = center.f_82480_ + y * radius;
            double pz = center.f_82481_ + z * radius;

            double speedScale = 0.35;

            double vx = -x * speedScale;
            double vy = -y * speedScale;
            double vz = -z * speedScale;

            level.m_8767_(
                    ParticleTypes.f_123799_,
                    px, py, pz,
                    0,
                    vx, vy, vz,
                    1
            );
        }

        g.ticksLeft--;
        g.eventTimer--;

        // With no living target the gateway only waits out ticksLeft and is then cleared without
        // runFinalEvent. eventTimer keeps falling meanwhile, so a target that comes back triggers
        // an event on its first tick.
        if (!(level.m_8791_(g.entityId) instanceof LivingEntity target) || !target.m_6084_()) {
            if (g.ticksLeft <= 0) {
                level.m_7731_(g.pos, Blocks.f_50016_.m_49966_(), 3);
                it.remove();
            }
            return;
        }

        /* === ЛУЧ (КАЖДЫЙ ТИК) === */

        if (g.beamActive && g.beamTicks > 0) {
            // Each beam tick moves the target back to the block center and deals 0.3 damage, with
            // f_19802_ zeroed just before the hit.
            Vec3 c = Vec3.m_82512_(g.pos);
            target.m_6021_(c.f_82479_, c.f_82480_, c.f_82481_);
            target.f_19802_ = 0;
            target.m_6469_(target.m_269291_().m_269425_(), 0.3F);
            g.beamTicks--;
            // Trace: event3_Beam at tick T sets 100, and ticks T+1 through T+100 each pull. At
            // T+100 the beam ends in the same tick the reset eventTimer reaches zero again.
            if (g.beamTicks <= 0) g.beamActive = false;
        }

        /* === ФИНАЛ === */

        if (g.ticksLeft <= 0) {
            runFinalEvent(level, g, target);
            level.m_7731_(g.pos, Blocks.f_50016_.m_49966_(), 3);
            it.remove();
            return;
        }

        /* === СОБЫТИЕ КАЖДЫЕ 5 СЕК === */

        if (g.eventTimer <= 0) {
            runRandomEvent(level, g, target);
            g.eventTimer = 20 * 5;
        }
    }

    /* ================= СОБЫТИЯ ================= */

    private static void runRandomEvent(
            ServerLevel level,
            ChaosGatewayData g,
            LivingEntity target
    ) {

        // Picks 1 to 5 with equal odds; only case 3 uses the distance.
        int event = 1 + RANDOM.nextInt(5);

        var dist = target.m_20182_().m_82554_(Vec3.m_82512_(g.pos));

        switch (event) {

            case 1 -> event1_Enderman(level, g, target);

            case 2 -> event2_Endermites(level, g, target);

            case 3 -> {
                // Beyond 70 blocks the beam roll does nothing, and that interval passes without an
                // event.
                if (dist < 70) {
                    event3_Beam(level, g, target);
                }
            }

            case 4 -> event4_ShulkerBarrage(level, g, target);

            case 5 -> event5_Teleports(level, g, target);
        }
    }

    /* ===== 1 ЭНДЕРМЕН ===== */

    private static void event1_Enderman(
            ServerLevel level,
            ChaosGatewayData g,
            LivingEntity target
    ) {
        EnderMan enderman = EntityType.f_20566_.m_20615_(level);
        if (enderman == null) return;

        Vec3 c = Vec3.m_82512_(g.pos);
        enderman.m_6027_(c.f_82479_, c.f_82480_, c.f_82481_);

        enderman.m_21153_(100);
        enderman.m_6710_(target);

        level.m_7967_(enderman);
    }

    /* ===== 2 ЭНДЕРМИТЫ ===== */

    private static void event2_Endermites(
            ServerLevel level,
            ChaosGatewayData g,
            LivingEntity target
    ) {
        Vec3 c = Vec3.m_82512_(g.pos);

        // Up to five endermites, each scattered within 2 blocks on x and z at the center's height.
        // A null creation is skipped, so fewer may appear.
        for (int i = 0; i < 5; i++) {
            Endermite endermite = EntityType.f_20567_.m_20615_(level);
            if (endermite == null) continue;

            double ox = (RANDOM.nextDouble() - 0.5) * 4;
            double oz = (RANDOM.nextDouble() - 0.5) * 4;

            endermite.m_6027_(c.f_82479_ + ox, c.f_82480_, c.f_82481_ + oz);

            TeleportSpawnerEvent.applyHealthMultiplier(endermite, 5);

            endermite.m_6710_(target);

            level.m_7967_(endermite);
        }
    }

    /* ===== 3 ЛУЧ ===== */

    private static void event3_Beam(
            ServerLevel level,
            ChaosGatewayData g,
            LivingEntity target
    ) {
        Vec3 c = Vec3.m_82512_(g.pos);
        target.m_6021_(c.f_82479_, c.f_82480_, c.f_82481_);

        g.beamActive = true;
        g.beamTicks = 20 * 5;

        // Fifty particle bursts stacked 0.3 apart form a column from the center up to 14.7 blocks
        // above it.
        for (int i = 0; i < 50; i++) {
            level.m_8767_(
                    ParticleTypes.f_123799_,
                    c.f_82479_, c.f_82480_ + i * 0.3, c.f_82481_,
                    3,
                    0.2, 0.2, 0.2,
                    0.1
            );
        }
    }

    /* ===== 4 ШАЛКЕРЫ ===== */

    private static void event4_ShulkerBarrage(
            ServerLevel level,
            ChaosGatewayData g,
            LivingEntity target
    ) {
        Vec3 c = Vec3.m_82512_(g.pos);

        // All thirty bullets start at the same point with the same unit velocity toward where the
        // target stands at this moment.
        for (int i = 0; i < 30; i++) {

            var bullet = new ShulkerBullet(
                    level,
                    target,
                    target,
                    Direction.Axis.Y
            );

            bullet.m_6027_(c.f_82479_, c.f_82480_, c.f_82481_);

            var dir = target.m_20182_().m_82546_(c).m_82541_();

            bullet.m_20334_(dir.f_82479_, dir.f_82480_, dir.f_82481_);

            level.m_7967_(bullet);
        }
    }

    /* ===== 5 ТЕЛЕПОРТЫ ===== */

    private static void event5_Teleports(
            ServerLevel level,
            ChaosGatewayData g,
            LivingEntity target
    ) {

        Vec3 center = Vec3.m_82512_(g.pos);

        // Twenty particles on a ring of radius 2.5 to 3 around the center, 0.3 to 1 block above
        // it. Each is offset by 0.4 times its vector to the center.
        for (int i = 0; i < 20; i++) {

            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 2.5 + RANDOM.nextDouble() * 0.5;

            double px = center.f_82479_ + Math.cos(angle) * radius;
            double pz = center.f_82481_ + Math.sin(angle) * radius;
            double py = center.f_82480_ + 0.3 + RANDOM.nextDouble() * 0.7;

            double dirX = (center.f_82479_ - px) * 0.4;
            double dirY = (center.f_82480_ - py) * 0.4;
            double dirZ = (center.f_82481_ - pz) * 0.4;

            level.m_8767_(
                    ParticleTypes.f_123799_,
                    px, py, pz,
                    0,
                    dirX, dirY, dirZ,
                    1
            );
        }

        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 10, 9, false, false));
    }

    /* ================= ФИНАЛ ================= */

    private static void runFinalEvent(ServerLevel level, ChaosGatewayData g, LivingEntity target) {

        Vec3 c = Vec3.m_82512_(g.pos);

        double dist = target.m_20182_().m_82554_(c);

        // Only a target within 100 blocks is pulled to the center and dealt 10 damage; the
        // particles and sound play either way.
        if (dist < 100) {
            target.m_6021_(c.f_82479_, c.f_82480_, c.f_82481_);
            target.f_19802_ = 0;
            target.m_6469_(target.m_269291_().m_269425_(), 10);
        }

        for (int i = 0; i < 200; i++) {

            double ox = (RANDOM.nextDouble() - 0.5) * 10;
            double oy = (RANDOM.nextDouble() - 0.5) * 10;
            double oz = (RANDOM.nextDouble() - 0.5) * 10;

            level.m_8767_(
                    ParticleTypes.f_123799_,
                    c.f_82479_ + ox,
                    c.f_82480_ + oy,
                    c.f_82481_ + oz,
                    1,
                    0, 0, 0,
                    0.1
            );
        }

        level.m_5594_(null, g.pos,
                SoundEvents.f_11900_,
                SoundSource.BLOCKS,
                2.0F, 0.8F
        );
    }

    /**
     * Blocks are reset only at positions passing m_46805_, but every entry is dropped, including
     * those whose block stays in place.
     */
    public static void clearAll() {
        for (ChaosGatewayData g : ACTIVE) {
            if (g.level.m_46805_(g.pos)) {
                g.level.m_7731_(g.pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        ACTIVE.clear();
    }
}
