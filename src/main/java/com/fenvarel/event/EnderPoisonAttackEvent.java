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

/**
 * Registered on the Forge bus, so this runs for every LivingHurtEvent in the game.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EnderPoisonAttackEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Verificar si hay una fuente de daño y un atacante
        if (event.getSource().m_7639_() != null) {
            // Only a living attacker can carry the effect; damage without a living source entity
            // is ignored.
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {

                // Evitar ejecutar en el lado del cliente
                if (attacker.m_9236_().f_46443_) return;

                // Verificar si el atacante tiene el efecto Ender Poison
                if (!attacker.m_21023_(ModEffects.ENDER_POISON.get())) {
                    return;
                }

                // Probabilidad del 10%
                int random = attacker.m_217043_().m_188503_(100);
                // nextInt(100) gives 0-99, so values 0-9 pass: a 10% chance per hit.
                if (random >= 10) {
                    return;
                }

                LivingEntity victim = event.getEntity(); // La entidad golpeada
                // Teleport and spawning need a ServerLevel; the check also gives the typed level
                // used below.
                if (victim.m_9236_() instanceof ServerLevel level) {
                    double targetX = 0;
                    double targetY = 0;
                    double targetZ = 0;
                    boolean foundValidSpot = false;

                    // === CÁLCULO DE POSICIÓN FINAL DEL ATACANTE ===
                    for (int attempt = 0; attempt < 10; attempt++) {
                        // Distance is uniform in [10, 20) blocks from the victim, at a random
                        // angle.
                        double distance = 10 + attacker.m_217043_().m_188500_() * 10.0;
                        double angle = attacker.m_217043_().m_188500_() * 2 * Math.PI;

                        targetX = victim.m_20185_() + distance * Math.cos(angle);
                        targetZ = victim.m_20189_() + distance * Math.sin(angle);
                        targetY = victim.m_20186_();

                        // Bucle de la Superficie para encontrar una posición por encima del suelo
                        for (int y = (int)targetY; y >= (int)targetY - 10; y--) {
                            // Floor, so negative coordinates map to the block that contains the point;
                            // feet and head above the ground must be air.
                            BlockPos checkPos = new BlockPos(Mth.m_14107_(targetX), y, Mth.m_14107_(targetZ));
                            if (level.m_8055_(checkPos).m_280296_() && level.m_8055_(checkPos.m_7494_()).m_60795_()
                                    && level.m_8055_(checkPos.m_6630_(2)).m_60795_()) {
                                targetY = y + 1;
                                foundValidSpot = true;
                                break;
                            }
                        }
                        // At most 10 random columns are tried; if none has ground in range, the
                        // ability is skipped for this hit.
                        if (foundValidSpot) break;
                    }

                    // With no spot found, nothing happens: no sound, effect or teleport.
                    if (!foundValidSpot) return;

                    // -------------------------------------------------------------
                    // LÓGICA DE TELEPORTACIÓN DEL ATACANTE (al objetivo)
                    // -------------------------------------------------------------

                    // Sonido y partículas de origen del atacante
                    level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                            SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);
                    for (int i = 0; i < 20; i++) {
                        level.m_8767_(ParticleTypes.f_123760_,
                                attacker.m_20185_(), attacker.m_20186_() + attacker.m_20192_(), attacker.m_20189_(),
                                1,
                                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                                0.5);
                    }

                    // Aplicar efecto durante 10 segundos (200 ticks)
                    attacker.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));

                    // Teletransportar
                    attacker.m_6021_(targetX, targetY, targetZ);

                    // Detener la navegación si es un Mob
                    if (attacker instanceof Mob mob) {
                        // Stops the current path so the mob does not walk back toward its old
                        // navigation target.
                        mob.m_21573_().m_26573_();
                    }

                    // Sonido y partículas de destino del atacante
                    level.m_6263_(null, targetX, targetY, targetZ,
                            SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.2f);
                    for (int i = 0; i < 20; i++) {
                        level.m_8767_(ParticleTypes.f_123760_,
                                targetX, targetY + attacker.m_20192_(), targetZ,
                                1,
                                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                                0.5);
                    }

                    // -------------------------------------------------------------
                    // LLAMADA A LA LÓGICA DE INVOCACIÓN AVANZADA (Endermite)
                    // -------------------------------------------------------------
                    TeleportSpawnerData endermiteSettings = new TeleportSpawnerData(
                            "endermite",  // type
                            3,                        // maxSpawns (Máximo 3)
                            100.0,                 // initialChancePercent (100% de éxito inicial)
                            0.05,                 // chanceDecayPercentPerSpawn (Decae un 0.05% por cada Endermite spawnado adicional)
                            true,                     // allowBaby
                            0xA020F0// particleColorRGB (Color púrpura para el efecto)
                    );

                    // Endermite spawning is tied to the teleport, so it runs only when a landing
                    // spot was found.
                    TeleportSpawnerEvent.triggerTeleportEffect(attacker, victim, level, endermiteSettings);
                }
            }
        }
    }
}
