/*
 * When a living attacker with the composed ender poison effect hurts something on the server,
 * there is a 35% chance it is moved to a standing spot 20 to 30 blocks from the victim. After a
 * successful move, a second, independent 35% roll passes the attacker and victim to
 * TeleportSpawnerEvent.triggerTeleportEffect with fixed TeleportSpawnerData. teleportEntity finds
 * the spot and plays sound and particles at both ends.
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
public class ComposedEnderPoisonAttackEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() == null) {
            return;
        }

        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            if (attacker.m_9236_().f_46443_) return;

            if (!attacker.m_21023_(ModEffects.COMPOSED_ENDER_POISON.get())) {
                return;
            }

            int teleportRandom = attacker.m_217043_().m_188503_(100);
            // Rolls of 35 or more return, leaving 0 to 34: a 35 in 100 chance on a 0 to 99 roll.
            if (teleportRandom >= 35) {
                return;
            }

            LivingEntity victim = event.getEntity();
            // Only victims in a ServerLevel are handled, and the endermite roll happens only when
            // teleportEntity found a spot.
            if (victim.m_9236_() instanceof ServerLevel level) {
                boolean teleported = teleportEntity(attacker, victim, level, teleportRandom);
                
                if (teleported) {
                    int endermiteRandom = attacker.m_217043_().m_188503_(100);
                    if (endermiteRandom < 35) {
                        TeleportSpawnerEvent.triggerTeleportEffect(attacker, victim, level, new TeleportSpawnerData(
                            "endermite",
                            5,
                            35.0,
                            100.0,
                            true,
                            0xA020F0
                        ));
                    }
                }
            }
        }
    }

    private static boolean teleportEntity(LivingEntity attacker, LivingEntity victim, ServerLevel level, int teleportRandom) {
        double targetX = 0;
        double targetY = 0;
        double targetZ = 0;
        boolean foundValidSpot = false;

        // Up to ten random points around the victim are tried. Each lies 20 to 30 blocks away
        // horizontally at a random angle, and the first point with a valid column is used.
        for (int attempt = 0; attempt < 10; attempt++) {
            double distance = 20.0 + attacker.m_217043_().m_188500_() * 10.0;
            double angle = attacker.m_217043_().m_188500_() * Math.PI * 2.0;

            targetX = victim.m_20185_() + Math.cos(angle) * distance;
            targetZ = victim.m_20189_() + Math.sin(angle) * distance;
            targetY = victim.m_20186_();

            // From 5 blocks above to 10 below the victim's height, the highest solid block with two
            // air blocks (feet and head) above it is chosen, and the attacker stands on top of it.
            for (int y = (int) targetY + 5; y >= (int) targetY - 10; y--) {
                // Floor so negative coordinates map to the block that actually contains the point
                BlockPos pos = new BlockPos(Mth.m_14107_(targetX), y, Mth.m_14107_(targetZ));
                if (level.m_8055_(pos).m_280296_() && level.m_8055_(pos.m_7494_()).m_60795_()
                        && level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    // Example: a victim at y 64.7 is scanned from 69 down to 54. A solid block at
                    // 62 with air at 63 and 64 gives targetY 63.
                    targetY = y + 1;
                    foundValidSpot = true;
                    break;
                }
            }

            if (foundValidSpot) break;
        }

        // If all ten attempts fail, nothing happens: no sound, particles or move, and the caller
        // skips the endermite roll.
        if (!foundValidSpot) {
            return false;
        }

        // Sound and particles are emitted at the old position before the move, then again at the
        // destination after it.
        level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);

        for (int i = 0; i < 20; i++) {
            level.m_8767_(
                    ParticleTypes.f_123760_,
                    attacker.m_20185_(), attacker.m_20186_() + attacker.m_20192_(), attacker.m_20189_(),
                    1,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0, (level.f_46441_.m_188500_() - 0.5) * 2.0, (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    0.5
            );
        }

        // x and z keep their fractional values, so the attacker lands at the exact sampled point
        // within the chosen block column.
        attacker.m_6021_(targetX, targetY, targetZ);

        // Only Mob attackers get the m_21573_ call after the move; players and other living
        // entities skip it.
        if (attacker instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }

        // The attacker then gets MobEffects.f_19619_ for 200 ticks at amplifier 0, with both
        // boolean flags false.
        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));

        level.m_6263_(null, targetX, targetY, targetZ,
                SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.2F);

        for (int i = 0; i < 20; i++) {
            level.m_8767_(
                    ParticleTypes.f_123760_,
                    targetX, targetY + attacker.m_20192_(), targetZ,
                    1,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0, (level.f_46441_.m_188500_() - 0.5) * 2.0, (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    0.5
            );
        }

        return true;
    }
}
