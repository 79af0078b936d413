/*
 * When a living attacker carrying the concentrated ender toxin effect hurts something, this
 * handler may throw the attacker to a random standing spot 25 to 40 blocks from its victim.
 * onLivingHurt runs on the server only and makes the chance rolls. It hands the search, the move
 * and the departure and arrival effects to teleportEntity. Only when teleportEntity reports
 * success can a second roll call TeleportSpawnerEvent.triggerTeleportEffect with a fixed
 * TeleportSpawnerData. Nothing is stored between calls.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedEnderToxinAttackEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() == null) return;

        // Only damage whose source entity is living goes further, and client-side levels stop at
        // the next check, so the rolls, the move and the spawns happen on the server only.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            if (attacker.m_9236_().f_46443_) return;
            if (!attacker.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) return;

            // The roll is 0 to 99 and only values below 65 continue, so about 65 hits in 100 try a
            // teleport. A roll of 70, for example, returns at the next line.
            int teleportRandom = attacker.m_217043_().m_188503_(100);
            if (teleportRandom >= 65) return;

            LivingEntity victim = event.getEntity();

            if (victim.m_9236_() instanceof ServerLevel level) {
                boolean teleported = teleportEntity(attacker, victim, level, teleportRandom);

                if (teleported) {
                    // This is a second, independent roll made only after a real teleport, so
                    // roughly 0.65 × 0.5 = 32.5% of qualifying hits reach the spawner effect. The
                    // share is lower when no spot is found.
                    int endermiteRandom = attacker.m_217043_().m_188503_(100);
                    if (endermiteRandom < 50) {
                        TeleportSpawnerEvent.triggerTeleportEffect(attacker, victim, level, new TeleportSpawnerData("endermite", 7, 100.0, 75.0, true, 0xd020ff));
                    }
                }
            }
        }
    }

    /**
     * Returns false with no sound, particles or movement when none of the 10 attempts finds a
     * floor. The caller relies on that result to decide whether to start the spawner effect.
     */
    private static boolean teleportEntity(LivingEntity attacker, LivingEntity victim, ServerLevel level, int teleportRandom) {
        double targetX = 0;
        double targetY = 0;
        double targetZ = 0;
        boolean foundValidSpot = false;

        // Try up to 10 random points 25-40 blocks from the victim
        for (int attempt = 0; attempt < 10; attempt++) {
            // A draw of 0.4 gives 25 + 0.4 × 15 = 31 blocks. The angle is uniform over a full
            // circle, so the point lies anywhere on that ring around the victim.
            double distance = 25.0 + (attacker.m_217043_().m_188500_() * 15.0);
            double angle = attacker.m_217043_().m_188500_() * Math.PI * 2;

            targetX = victim.m_20185_() + Math.cos(angle) * distance;
            targetZ = victim.m_20189_() + Math.sin(angle) * distance;
            // The scan is anchored on the victim's height, not the attacker's. A victim at Y 64.7
            // gives block levels 69 down to 54, which is 16 checks per attempt.
            targetY = victim.m_20186_();

            // Scan downward for a solid block with two air blocks (feet and head) above it
            for (int y = (int) targetY + 5; y >= (int) targetY - 10; y--) {
                // Floor, so on negative coordinates the block is the one under the target.
                BlockPos pos = new BlockPos(Mth.m_14107_(targetX), y, Mth.m_14107_(targetZ));
                if (level.m_8055_(pos).m_280296_() &&
                        level.m_8055_(pos.m_7494_()).m_60795_() &&
                        level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    // One above the solid block puts the attacker's feet on its top surface,
                    // inside the first of the two air blocks just checked.
                    targetY = y + 1.0;
                    foundValidSpot = true;
                    break;
                }
            }
            if (foundValidSpot) break;
        }

        if (!foundValidSpot) {
            return false;
        }

        // Departure sound and particles are played at the attacker's old position, so they must
        // come before the move below.
        level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
        for (int i = 0; i < 20; i++) {
            level.m_8767_(ParticleTypes.f_123760_, attacker.m_20185_(), attacker.m_20186_() + attacker.m_20192_(), attacker.m_20189_(),
                    1,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    0.5);
        }

        attacker.m_6021_(targetX, targetY, targetZ);

        // The mob's navigation is stopped so it does not keep walking a path planned from where it
        // stood.
        if (attacker instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }

        // 200 ticks is 10 seconds at 20 ticks per second. The two false flags are the ambient and
        // visible-particle arguments of MobEffectInstance.
        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));

        // Same sound as at departure, but at pitch 1.2 and at the new spot.
        level.m_6263_(null, targetX, targetY, targetZ, SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.2F);
        for (int i = 0; i < 20; i++) {
            level.m_8767_(ParticleTypes.f_123760_, targetX, targetY + attacker.m_20192_(), targetZ,
                    1,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    0.5);
        }

        return true;
    }
}
