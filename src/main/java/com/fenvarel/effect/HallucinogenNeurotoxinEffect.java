/*
 * An effect with caller-supplied category and color whose m_6584_ accepts every duration while
 * m_6742_ does nothing.
 */
package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class HallucinogenNeurotoxinEffect extends MobEffect {
    public HallucinogenNeurotoxinEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Applied every tick
    }

    /**
     * No super call either, so base handling is skipped.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

}
