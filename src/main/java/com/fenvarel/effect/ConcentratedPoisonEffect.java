package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Damage over time that never takes health below 0.5. It also damps horizontal motion on each tick
 * it fires.
 */
public class ConcentratedPoisonEffect extends MobEffect {
    public ConcentratedPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A5D23);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        float health = entity.m_21223_();
        // At or under 0.5 health no damage is done, and the slowdown below is skipped too.
        if (health <= 0.5f) {
            return; // Can't kill entity with concentrated poison - stop damage if at or below
                    // 0.5 health
        }

        // Base of 0.5 plus 50%, so base becomes 0.75
        float baseDamage = 0.5f * 1.5f;

        // Add scaling - 5% more damage for each 200 ticks of remaining duration
        MobEffectInstance effectInstance = entity.m_21124_(ModEffects.CONCENTRATED_POISON.get());
        // Scaling uses remaining duration, so damage is highest early on. For example, 600 ticks
        // left give 3 intervals: 0.75 × 1.15 = 0.8625.
        if (effectInstance != null) {
            int remainingTicks = effectInstance.m_19557_(); // Remaining duration (counts down)
            int remainingIntervals = remainingTicks / 200; // Number of 10-second intervals remaining
            float timeMultiplier = 1.0f + (0.05f * remainingIntervals); // 5% more damage per interval

            baseDamage *= timeMultiplier;
        }

        // Ensure we don't reduce health below 0.5
        float newHealth = health - baseDamage;
        if (newHealth < 0.5f) {
            // Clamps the hit so health ends at 0.5. For example, 1.0 health takes 0.5 damage.
            baseDamage = health - 0.5f; // Reduce damage so final health is exactly 0.5
        }

        // Only apply positive damage
        if (baseDamage > 0) {
            // Clearing the invulnerability timer lets the next tick's damage land.
            entity.m_6469_(entity.m_269291_().m_269425_(), baseDamage);
            // Reset invulnerability time so later ticks are not blocked
            entity.f_19802_ = 0;
        }

        // Scales X and Z velocity by 0.95 and leaves vertical motion alone.
        entity.m_20256_(entity.m_20184_().m_82542_(0.95, 1.0, 0.95));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Ticks every 25 ticks
        return duration % 25 == 0;
    }
}
