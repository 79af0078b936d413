package com.fenvarel.effect;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Fires every 8 ticks. It deals scaled damage that stops at 0.5 health and adds brief nausea on
 * 160-tick marks. Milk cures it.
 */
public class ConcentratedToxinEffect extends MobEffect {
    public ConcentratedToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0xA0522D);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        float baseDamage = 0.9f;

        // Apply scaling based on effect duration
        MobEffectInstance effectInstance = entity.m_21124_(ModEffects.CONCENTRATED_TOXIN.get());
        // For example, 1000 ticks left give 5 intervals: 0.9 × 1.10 = 0.99 damage.
        if (effectInstance != null) {
            // 2% more damage for each 200 ticks of remaining duration
            int remainingTicks = effectInstance.m_19557_(); // Remaining duration
            int remainingIntervals = remainingTicks / 200; // Number of 10-second intervals
            float timeMultiplier = 1.0f + (0.02f * remainingIntervals); // 2% more damage per interval

            baseDamage *= timeMultiplier;
        }

        // Don't allow the effect to kill an entity, cap damage
        float health = entity.m_21223_();

        // Checked after scaling. At or under 0.5 health the method returns early, so no nausea is
        // applied either.
        if (health <= 0.5f) {
            return; // Cannot kill the entity with concentrated toxin; do no damage if at or below
                    // 0.5 health
        }

        // Calculate damage that would bring the entity to 0.5 health
        float newHealth = health - baseDamage;
        if (newHealth < 0.5f) {
            // For example, 1.2 health and 0.99 damage give 0.7 instead.
            baseDamage = health - 0.5f; // Reduce damage so final health is exactly 0.5
        }

        // Only apply damage if it's positive
        if (baseDamage > 0) {
            entity.m_6469_(entity.m_269291_().m_269425_(), baseDamage);
            // Reset invulnerability time so later ticks are not blocked
            entity.f_19802_ = 0;
        }
        // Add nausea whenever the remaining duration is a multiple of 160 ticks
        if (effectInstance != null) {
            int remainingTicks = effectInstance.m_19557_();
            // The duration must also be a multiple of 8 for this tick to run. Multiples of 160
            // are, so it fires at 160, 320 and so on, but never at 0.
            if (remainingTicks > 0 && remainingTicks % 160 == 0) {
                // Nausea duration 1 second (20 ticks), amplifier 39 (level 40)
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 20, 39, false, true,
                        true));
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Ticks every 8 ticks
        return duration % 8 == 0;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // A single milk bucket cures the effect.
        return List.of(new ItemStack(Items.f_42437_));
    }

    @Override
    public boolean m_19486_() {
        return false; // Not beneficial
    }
}
