/*
 * When an entity that carries ENDER_TOXIN takes damage on the server and its roll is below 20, a
 * ConcentratedEnderpearlEntity is placed 7 to 15 blocks away, above the highest standing surface
 * found in a short column scan. The pearl has m_20242_(true) applied and gets a 400-tick timer.
 * EnderpearlTimerManager then creates a countdown text for it. The pearl is registered with the
 * manager, which counts down and later acts on the victim, only when that text exists.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EnderToxinDamageEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return; // Solo servidor

        LivingEntity victim = event.getEntity();

        // Verificar si la víctima tiene el efecto ENDER TOXIN
        if (!victim.m_21023_(ModEffects.ENDER_TOXIN.get())) {
            return;
        }

        // 20% de probabilidad de invocar concentrated enderpearl
        int random = victim.m_217043_().m_188503_(100);
        // Rolls of 20 or more return, so only the values 0 to 19 go on to spawn a pearl.
        if (random >= 20) {
            return;
        }

        if (victim.m_9236_() instanceof ServerLevel level) {
            // Buscar una posición válida a 7-15 bloques de distancia
            double distance = 7.0 + victim.m_217043_().m_188500_() * 8.0; // 7-15
            double angle = victim.m_217043_().m_188500_() * 2 * Math.PI;

            double spawnX = victim.m_20185_() + distance * Math.cos(angle);
            double spawnZ = victim.m_20189_() + distance * Math.sin(angle);

            // X and Z are floored, so the block column is the one containing spawnX and spawnZ,
            // also on negative axes.
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), (int)victim.m_20186_(), Mth.m_14107_(spawnZ));
            // This is the fallback height when the scan finds no surface: the pearl then sits at
            // the victim's own height at the new X and Z.
            double finalSpawnY = victim.m_20186_();

            // The scan runs from 5 above to 10 below the victim's truncated Y and reuses one
            // mutable position, so only Y changes per step. The first match from the top wins.
            for (int y = (int)victim.m_20186_() + 5; y >= (int)victim.m_20186_() - 10; y--) {
                pos.m_142448_(y);
                if (level.m_8055_(pos).m_280296_() &&
                        level.m_8055_(pos.m_7494_()).m_60795_() &&
                        level.m_8055_(pos.m_6630_(2)).m_60795_()) {

                    // A ground block at y = 60 gives 63.5, which is 2.5 blocks above the standing
                    // height of 61.
                    finalSpawnY = y + 3.5;
                    break;
                }
            }

            // Sonido de teletransporte
            level.m_6263_(null, spawnX, finalSpawnY, spawnZ, SoundEvents.f_11852_,
                    SoundSource.NEUTRAL, 0.8f, 1.2f);

            // Crear enderpearl estática
            ConcentratedEnderpearlEntity enderpearl = new ConcentratedEnderpearlEntity(level, victim);
            enderpearl.m_6034_(spawnX, finalSpawnY, spawnZ);
            enderpearl.m_20242_(true); // Sin gravedad
            enderpearl.setTimer(400); // 20 segundos
            level.m_7967_(enderpearl);

            // Crear display de texto
            int delayTicks = 400;
            Display.TextDisplay text = EnderpearlTimerManager.createTextDisplay(level, enderpearl, delayTicks);
            // createTextDisplay returns null when the display entity can't be created. In that
            // case the pearl stays spawned but is not tracked by the manager.
            if (text != null) {
                EnderpearlTimerManager.add(victim, enderpearl, text, delayTicks);
            }
        }
    }
}
