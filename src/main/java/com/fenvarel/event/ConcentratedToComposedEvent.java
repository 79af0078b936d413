package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hybrid Composition System: Concentrated → Composed → Concentrated → Composed
 *
 * Each input converts when its remaining duration is at least 3 minutes (3600 ticks):
 * - concentrated_poison → composed_poison (0:20)
 * - composed_poison → concentrated_toxin (0:20)
 * - concentrated_toxin → composed_toxin (0:20)
 * The resulting effect keeps the same level and lasts 0:20 (400 ticks)
 */
@Mod.EventBusSubscriber(modid = "fenvarel")
public class ConcentratedToComposedEvent {

    /**
     * Runs on the server at END and only every 20 ticks per player.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only on end phase
        if (event.phase != TickEvent.Phase.END) return;

        LivingEntity player = event.player;

        // Only on server
        if (player.m_9236_().f_46443_) return;

        // Just check every 20 ticks (1 second) to reduce overhead
        if (player.f_19797_ % 20 != 0) return;
        
        // Verify that effects exist
        if (ModEffects.CONCENTRATED_POISON.isPresent() && ModEffects.COMPOSED_POISON.isPresent() &&
            ModEffects.CONCENTRATED_TOXIN.isPresent() && ModEffects.COMPOSED_TOXIN.isPresent()) {

            // Check concentrated_poison (3:00 minutes - 3600 ticks - to convert to 0:20 minutes - 400 ticks)
            MobEffectInstance concentratedEffect = player.m_21124_(ModEffects.CONCENTRATED_POISON.get());
            // The checks run in chain order; a return after the first match stops a conversion
            // from feeding straight into the next one in the same tick.
            if (concentratedEffect != null) {
                int durationThreshold = 3600; // 3 minutes = 3600 ticks

                // The threshold is a lower bound on remaining time: 3600 or more converts, e.g.
                // 3599 left does not.
                if (concentratedEffect.m_19557_() >= durationThreshold) {
                    // Save the effect level (amplifier)
                    int amplifier = concentratedEffect.m_19564_();

                    // Remove concentrated_poison
                    player.m_21195_(ModEffects.CONCENTRATED_POISON.get());

                    // Apply composed_poison with the same level for 0:20 minutes (400 ticks = 20 seconds)
                    player.m_7292_(new MobEffectInstance(
                        ModEffects.COMPOSED_POISON.get(),
                        400, // 0:20 seconds (400 ticks)
                        amplifier, // Same level as before
                        false, // Not ambient
                        true,  // Show particles
                        true   // Show icon
                    ));

                    return; // Only process one conversion per tick to avoid cascading
                }
            }

            // Check composed_poison (3:00 minutes - 3600 ticks - to convert to 0:20 minutes - 400 ticks)
            MobEffectInstance composedEffect = player.m_21124_(ModEffects.COMPOSED_POISON.get());
            // This branch is reached only when concentrated_poison did not convert this tick.
            if (composedEffect != null) {
                int durationThreshold = 3600; // 3 minutes = 3600 ticks
                
                // The 400-tick result from the step above is under 3600, so a freshly converted
                // effect never converts again.
                if (composedEffect.m_19557_() >= durationThreshold) {
                    // Save the effect level (amplifier)
                    int amplifier = composedEffect.m_19564_();
                    
                    // Remove composed_poison
                    player.m_21195_(ModEffects.COMPOSED_POISON.get());
                    
                    // Apply concentrated_toxin with the same level for 0:20 minutes (400 ticks)
                    player.m_7292_(new MobEffectInstance(
                        ModEffects.CONCENTRATED_TOXIN.get(),
                        400, // 0:20 seconds (400 ticks)
                        amplifier, // Same level as before
                        false, // Not ambient
                        true,  // Show particles
                        true   // Show icon
                    ));
                    
                    return; // Only process one conversion per tick to avoid cascading
                }
            }
            
            // Check concentrated_toxin (3:00 minutes - 3600 ticks - to convert to 0:20 minutes - 400 ticks)
            MobEffectInstance concentratedToxinEffect = player.m_21124_(ModEffects.CONCENTRATED_TOXIN.get());
            if (concentratedToxinEffect != null) {
                int durationThreshold = 3600; // 3 minutes = 3600 ticks
                
                if (concentratedToxinEffect.m_19557_() >= durationThreshold) {
                    // Save the effect level (amplifier)
                    int amplifier = concentratedToxinEffect.m_19564_();
                    
                    // Remove concentrated_toxin
                    player.m_21195_(ModEffects.CONCENTRATED_TOXIN.get());
                    
                    // Apply composed_toxin with the same level for 0:20 minutes (400 ticks)
                    player.m_7292_(new MobEffectInstance(
                        ModEffects.COMPOSED_TOXIN.get(),
                        400, // 0:20 seconds (400 ticks)
                        amplifier, // Same level as before
                        false, // Not ambient
                        true,  // Show particles
                        true   // Show icon
                    ));
                    
                    return; // Only process one conversion per tick to avoid cascading
                }
            }
        }
    }
}
