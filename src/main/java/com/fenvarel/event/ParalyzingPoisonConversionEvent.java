/*
 * Once a second, at the end of a server player tick, a paralyzing poison with at least 3600 ticks
 * left becomes 400 ticks of concentrated paralyzing poison at the same amplifier. A long dose
 * collapses into a short stronger effect, while a shorter one keeps counting down unchanged.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class ParalyzingPoisonConversionEvent {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        LivingEntity player = event.player;

        if (player.m_9236_().f_46443_) return;

        // Chequeo cada 20 ticks (1 seg)
        if (player.f_19797_ % 20 != 0) return;

        if (!ModEffects.PARALYZING_POISON.isPresent() || !ModEffects.CONCENTRATED_PARALYZING_POISON.isPresent())
            return;

        MobEffectInstance paralyzingEffect = player.m_21124_(ModEffects.PARALYZING_POISON.get());
        if (paralyzingEffect == null) return;

        // 3 × 60 × 20 = 3600 ticks. A remaining duration of 4000 converts, while 3599 is left
        // alone.
        int durationThreshold = 3 * 60 * 20;

        // The check runs only on ticks divisible by 20, so a dose that reaches the threshold
        // converts within the next second.
        if (paralyzingEffect.m_19557_() >= durationThreshold) {

            int amplifier = paralyzingEffect.m_19564_();

            // Remover Paralyzing Poison
            player.m_21195_(ModEffects.PARALYZING_POISON.get());

            // Aplicar Concentrated Paralyzing Poison
            player.m_7292_(new MobEffectInstance(
                    ModEffects.CONCENTRATED_PARALYZING_POISON.get(),
                    400,      // 20 segundos
                    amplifier,
                    false,
                    true,
                    true
            ));
        }
    }
}
