/*
 * When a server-side entity that carries the concentrated ender toxin effect is hurt, there is a
 * one-in-four chance of spawning a floating ConcentratedEnderpearlEntity 10 to 20 blocks away from
 * it. The pearl is given a 400-tick timer. A text display made by EnderpearlTimerManager is
 * registered with the victim and pearl under the same delay, so the shown countdown and the
 * pearl's own timer match.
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
public class ConcentratedEnderToxinDamageEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {

        if (event.getEntity().m_9236_().f_46443_) return;

        LivingEntity victim = event.getEntity();

        if (!victim.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) return;

        // Rolls 0 to 24 of 0 to 99 go on, so about 25 hurts in 100 make a pearl.
        int randomChance = victim.m_217043_().m_188503_(100);
        if (randomChance >= 25) return;

        if (victim.m_9236_() instanceof ServerLevel level) {

            // A draw of 0.5 gives 15 blocks, and the full range is 10 to 20 blocks horizontally.
            double distance = 10.0 + (victim.m_217043_().m_188500_() * 10.0);
            double angle = victim.m_217043_().m_188500_() * Math.PI * 2;

            double spawnX = victim.m_20185_() + Math.cos(angle) * distance;
            double spawnZ = victim.m_20189_() + Math.sin(angle) * distance;

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), (int) victim.m_20186_(), Mth.m_14107_(spawnZ));

            // If the 16-level scan finds no floor, the pearl is left at the victim's own height.
            double finalSpawnY = victim.m_20186_();

            // Find ground with two free blocks above and float the pearl over it
            for (int y = (int) victim.m_20186_() + 5; y >= (int) victim.m_20186_() - 10; y--) {
                pos.m_142448_(y);

                if (level.m_8055_(pos).m_280296_() &&
                        level.m_8055_(pos.m_7494_()).m_60795_() &&
                        level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    // The floor block spans y to y+1 and the two air blocks span y+1 to y+3, so
                    // y+3.5 floats the pearl half a block above the free space.
                    finalSpawnY = y + 3.5;
                    break;
                }
            }

            level.m_6263_(null, spawnX, finalSpawnY, spawnZ, SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.8F, 1.2F);

            ConcentratedEnderpearlEntity enderpearl = new ConcentratedEnderpearlEntity(level, victim);
            enderpearl.m_6034_(spawnX, finalSpawnY, spawnZ);
            enderpearl.m_20242_(true);
            // 400 ticks is 20 seconds. delayTicks below must stay equal to this so the display and
            // the pearl end together.
            enderpearl.setTimer(400);
            level.m_7967_(enderpearl);

            int delayTicks = 400;

            Display.TextDisplay text = EnderpearlTimerManager.createTextDisplay(level, enderpearl, delayTicks);

            // The pearl is only registered with the manager when a display was created; otherwise
            // it still counts down on its own timer.
            if (text != null) {
                EnderpearlTimerManager.add(victim, enderpearl, text, delayTicks);
            }
        }
    }
}
