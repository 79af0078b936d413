/*
 * An effect built from the category and color its caller passes, adding nothing to MobEffect.
 */
package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HyperfocusEffect extends MobEffect {
    public HyperfocusEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
