/*
 * A harmful effect, colored 0x00FF00, whose m_6584_ override answers false whatever the duration
 * and amplifier.
 */
package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class FrenzyEffect extends MobEffect {
    public FrenzyEffect() {
        super(MobEffectCategory.HARMFUL, 0x00FF00);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // No per-tick effect
        return false;
    }

}
