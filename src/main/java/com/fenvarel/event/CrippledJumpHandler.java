package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handler that prevents jumping while "cripple" is active.
 * Removes vertical velocity when attempting to jump with cripple.
 */
@Mod.EventBusSubscriber(modid = "fenvarel")
public class CrippledJumpHandler {

    /**
     * Prevents jumping by removing vertical velocity when attempting to jump with cripple.
     */
    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        // Runs on both sides, so the vertical velocity is cleared on client and server alike.
        LivingEntity entity = event.getEntity();
        
        // If entity has cripple effect
        if (entity.m_21023_(ModEffects.CRIPPLED.get())) {
            // Cancel vertical motion
            Vec3 motion = entity.m_20184_();
            // Horizontal momentum is kept; only the upward part of the jump is removed.
            entity.m_20334_(motion.f_82479_, 0.0, motion.f_82481_);
            
            // Apply a brief hidden jump boost on the server, at amplifier 149 as the ascension ray
            // uses to take jumping away
            if (!entity.m_9236_().f_46443_) {
                // Lasts 3 ticks, with ambient, particles and icon all off, so the player sees no
                // sign of it.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 3, 149, false, false, false));
            }
        }
    }
}
