/*
 * Reacts when a living attacker that carries ENDER_TOXIN deals damage on the server. The attacker
 * goes on only when its roll is below 50, and teleportEntity then tries to move it to a standing
 * spot 23 to 33 blocks from the victim. The endermite roll happens only if that move succeeds, and
 * a roll below 40 there calls TeleportSpawnerEvent.triggerTeleportEffect with settings for up to 7
 * endermites. teleportEntity samples up to 10 random points on a ring around the victim and scans
 * each column for a solid block with two air blocks above it. On success it plays sound and
 * particles at both ends, applies a 200-tick effect and returns true.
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
public class EnderToxinAttackEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Verificar si hay una fuente de daño y un atacante
        if (event.getSource().m_7639_() != null) {
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {

                // Evitar ejecutar en el lado del cliente
                if (attacker.m_9236_().f_46443_) return;

                // Verificar si el atacante tiene el efecto ENDER TOXIN
                if (!attacker.m_21023_(ModEffects.ENDER_TOXIN.get())) {
                    return;
                }

                // 50% de probabilidad de teleportación y Endermites
                int teleportRandom = attacker.m_217043_().m_188503_(100);
                // Any roll of 50 or more ends the handler before any search. The damage event
                // itself is never modified here, whichever way the roll goes.
                if (teleportRandom >= 50) {
                    return;
                }

                LivingEntity victim = event.getEntity();
                // Every block query, sound and particle below uses the victim's ServerLevel, and
                // all target coordinates are built around the victim's position.
                if (victim.m_9236_() instanceof ServerLevel level) {

                    // ===============================
                    // TELETRANSPORTACION del atacante
                    // ===============================
                    boolean teleported = teleportEntity(attacker, victim, level, teleportRandom);

                    // ===============================
                    // SPAWN DE ENDERMITES (usando TeleportSpawnerData)
                    // ===============================
                    if (teleported) {
                        // This is a fresh roll, separate from teleportRandom, so of the hits that
                        // teleport, only those rolling below 40 here spawn endermites.
                        int endermiteRandom = attacker.m_217043_().m_188503_(100);
                        if (endermiteRandom < 40) { // 40% de probabilidad
                            // These values go to TeleportSpawnerEvent unchanged, and that class
                            // decides how maxSpawns, the starting chance and the per-spawn decay
                            // combine.
                            TeleportSpawnerData endermiteSettings = new TeleportSpawnerData(
                                    "endermite",  // type
                                    7, // maxSpawns
                                    100.0,                    // initialChancePercent
                                    60.0,              // chanceDecayPercentPerSpawn
                                    true,                     // allowBaby
                                    0xC041E0 // particleColorRGB púrpura/rosa
                            );
                            TeleportSpawnerEvent.triggerTeleportEffect(attacker, victim, level, endermiteSettings);
                        }
                    }
                }
            }
        }
    }

    /**
     * Teletransporta al atacante a una posición aleatoria (23-33 bloques del objetivo)
     */
    private static boolean teleportEntity(LivingEntity attacker, LivingEntity victim, ServerLevel level, int teleportRandom) {
        // The coordinates keep the last sampled point. They are used only once foundValidSpot is
        // set, and targetY then holds the standing height.
        double targetX = 0;
        double targetY = 0;
        double targetZ = 0;
        boolean foundValidSpot = false;

        // Buscar posición válida
        for (int attempt = 0; attempt < 10; attempt++) {
            // Example: a random value of 0.5 gives distance 28, and with an angle of 0 that puts
            // the target 28 blocks along +X from the victim.
            double distance = 23 + attacker.m_217043_().m_188500_() * 10.0; // 23-33 bloques
            double angle = attacker.m_217043_().m_188500_() * 2 * Math.PI;

            targetX = victim.m_20185_() + distance * Math.cos(angle);
            targetZ = victim.m_20189_() + distance * Math.sin(angle);
            targetY = victim.m_20186_();

            // Buscar superficie segura
            for (int y = (int)targetY + 5; y >= (int)targetY - 10; y--) {
                // The scan covers 16 heights, from 5 above to 10 below the victim's truncated Y,
                // so a victim at y = 64.7 checks 69 down to 54. Flooring X and Z keeps negative
                // coordinates in the block that contains the point.
                BlockPos checkPos = new BlockPos(Mth.m_14107_(targetX), y, Mth.m_14107_(targetZ));
                // Requires a solid block with two air blocks above (feet and head), so the
                // attacker is not placed into a block.
                if (level.m_8055_(checkPos).m_280296_() && level.m_8055_(checkPos.m_7494_()).m_60795_()
                        && level.m_8055_(checkPos.m_6630_(2)).m_60795_()) {
                    // The attacker stands one above the solid block, so ground found at 62 gives
                    // targetY 63.
                    targetY = y + 1;
                    foundValidSpot = true;
                    break;
                }
            }
            // The first column with a standing spot wins, and the remaining attempts are skipped.
            if (foundValidSpot) break;
        }

        // If all 10 columns fail, nothing has been moved or played, and returning false makes the
        // caller skip the endermite roll.
        if (!foundValidSpot) return false;

        // Efectos en posición inicial
        level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);
        // Each of the 20 calls spawns a single particle with its own random spread values, giving
        // 20 differently scattered particles.
        for (int i = 0; i < 20; i++) {
            level.m_8767_(ParticleTypes.f_123760_,
                    attacker.m_20185_(), attacker.m_20186_() + attacker.m_20192_(), attacker.m_20189_(),
                    1,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    0.5);
        }

        // Teletransportar
        attacker.m_6021_(targetX, targetY, targetZ);

        // Only Mob instances reach the m_21573_() call; other living attackers, such as players,
        // are only moved.
        if (attacker instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }

        // The effect is applied after the move and lasts 200 ticks at amplifier 0, with both
        // boolean flags false.
        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));

        // Efectos en posición final
        level.m_6263_(null, targetX, targetY, targetZ,
                SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.2f);
        // The arrival burst mirrors the departure one, but it plays at the target coordinates with
        // a sound pitch of 1.2.
        for (int i = 0; i < 20; i++) {
            level.m_8767_(ParticleTypes.f_123760_,
                    targetX, targetY + attacker.m_20192_(), targetZ,
                    1,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    0.5);
        }

        // Success is reported only after the move and all effects, so onLivingHurt ties the
        // endermite roll to a teleport that really happened.
        return true;
    }
}
