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
 * When an attacker under concentrated ender poison hurts something, there is a 15% chance it
 * teleports 15 to 25 blocks from the victim and triggers the spawner effect.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedEnderPoisonAttackEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Damage without a causing entity has no attacker to move.
        if (event.getSource().m_7639_() == null) return;

        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker.m_9236_().f_46443_) return;

        if (!attacker.m_21023_(ModEffects.CONCENTRATED_ENDER_POISON.get())) return;

        // 15% de chance de déclencher l'effet de téléportation
        int randomChance = attacker.m_217043_().m_188503_(100);
        // nextInt(100) passes on 0 to 14: 15 in 100.
        if (randomChance >= 15) return; // 15% de chance (0-14)

        LivingEntity victim = event.getEntity();

        if (victim.m_9236_() instanceof ServerLevel serverLevel) {
            double targetX = 0;
            double targetY = 0;
            double targetZ = 0;

            // Chercher une position valide
            boolean foundValidSpot = false;

            // Up to 10 random spots are tried; each checks 11 heights from the victim's block
            // height down to 10 below.
            for (int i = 0; i < 10; i++) {
                // Calculer une position à distance X (15-25 blocs)
                double distance = 15 + attacker.m_217043_().m_188500_() * 10;
                double angle = attacker.m_217043_().m_188500_() * Math.PI * 2;
                targetX = victim.m_20185_() + Math.cos(angle) * distance;
                targetZ = victim.m_20189_() + Math.sin(angle) * distance;
                targetY = victim.m_20186_(); // On part de la hauteur de la cible

                // Chercher du sol en partant de la hauteur de la cible vers le bas
                for (int y = (int) targetY; y >= (int) targetY - 10; y--) {
                    // Floor, so at negative coordinates the checked column is the one that
                    // contains the target.
                    BlockPos checkPos = new BlockPos(Mth.m_14107_(targetX), y, Mth.m_14107_(targetZ));

                    // Solid ground below, with air at the attacker's feet and head
                    if (serverLevel.m_8055_(checkPos).m_280296_() && serverLevel.m_8055_(checkPos.m_7494_()).m_60795_()
                            && serverLevel.m_8055_(checkPos.m_6630_(2)).m_60795_()) {
                        targetY = y + 1; // On se place juste au-dessus du sol
                        foundValidSpot = true;
                        break;
                    }
                }

                if (foundValidSpot) break;
            }

            // If all 10 tries fail, nothing happens: no sound, effect or teleport.
            if (!foundValidSpot) return;

            // Son et particules à la position de l'attaquant
            serverLevel.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                    SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);

            // Particules de portail Ender
            for (int i = 0; i < 20; i++) {
                // The particles mark the departure point and are sent before the attacker moves.
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                        attacker.m_20185_(),
                        attacker.m_20186_() + attacker.m_20192_(),
                        attacker.m_20189_(),
                        1,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0,
                        0.5);
            }

            // Appliquer un effet pendant 10 secondes (200 ticks)
            attacker.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));

            // Téléporter l'attaquant à la position trouvée
            attacker.m_6021_(targetX, targetY, targetZ);

            // Arrêter la navigation si c'est un Mob
            if (attacker instanceof Mob mob) {
                // Stopping the path keeps a mob from walking back toward the old target it was
                // steering to.
                mob.m_21573_().m_26573_();
            }

            // Son à la nouvelle position
            serverLevel.m_6263_(null, targetX, targetY, targetZ,
                    SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.2f);

            // Particules à la nouvelle position
            for (int i = 0; i < 20; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                        targetX,
                        targetY + attacker.m_20192_(),
                        targetZ,
                        1,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0,
                        0.5);
            }

            // Déclencher l'effet de téléportation avec spawner
            TeleportSpawnerEvent.triggerTeleportEffect(attacker,
                    victim, serverLevel, new TeleportSpawnerData(
                            "endermite", 3, 100.0, 0.1, true, 0xA020F0));
        }
    }
}
