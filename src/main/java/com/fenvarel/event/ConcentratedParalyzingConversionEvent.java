package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * ConcentratedParalyzingConversionEvent
 * 
 * Converts "concentrated_paralyzing_poison" to "paralyzing_toxin"
 * when the remaining duration of concentrated_paralyzing_poison is at least 3600 ticks (3 minutes).
 */

@Mod.EventBusSubscriber(modid = "fenvarel")
public class ConcentratedParalyzingConversionEvent {
    
    /**
     * Runs on the server at END, once every 20 ticks per player, so a conversion can happen up to
     * a second late.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only on end phase
        if (event.phase != TickEvent.Phase.END) return;
        
        // The paralysis effect instance is read from the player; if the lookup returns null,
        // nothing happens.
        LivingEntity player = event.player;
        
        // Only on server
        if (player.m_9236_().f_46443_) return;
        
        // Just check every 20 ticks (1 second) to reduce overhead
        if (player.f_19797_ % 20 != 0) return;
        
        // Verify that required effects exist
        if (ModEffects.CONCENTRATED_PARALYZING_POISON.isPresent() && ModEffects.PARALYZING_TOXINE.isPresent()) {
            // Check if player has concentrated_paralyzing_poison
            MobEffectInstance concentratedParalyzingEffect = player.m_21124_(ModEffects.CONCENTRATED_PARALYZING_POISON.get());
            
            if (concentratedParalyzingEffect != null) {
                // 3600 ticks = 3 minutes
                int durationThreshold = 3600;
                
                // Only long doses convert: a remaining time of 3600 ticks or more becomes a
                // 400-tick toxin, e.g. 4000 ticks left becomes 400.
                if (concentratedParalyzingEffect.m_19557_() >= durationThreshold) {
                    // Save the effect level (amplifier)
                    int amplifier = concentratedParalyzingEffect.m_19564_();
                    
                    // Remove concentrated_paralyzing_poison
                    player.m_21195_(ModEffects.CONCENTRATED_PARALYZING_POISON.get());
                    
                    // Apply paralyzing_toxin with the same level for 20 seconds
                    player.m_7292_(new MobEffectInstance(
                        ModEffects.PARALYZING_TOXINE.get(),
                        400, // 20 seconds (400 ticks)
                        amplifier, // Same level as before
                        false, // Not ambient
                        true,  // Show particles
                        true   // Show icon
                    ));
                }
            }
        }
    }
}
