/*
 * An effect with caller-supplied category and color and no behaviour beyond MobEffect's own.
 */
package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class CrippledEffect extends MobEffect {
    public CrippledEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
