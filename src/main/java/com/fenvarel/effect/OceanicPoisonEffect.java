/*
 * Passes the given category and color unchanged to MobEffect, adding no behavior of its own.
 */
package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class OceanicPoisonEffect extends MobEffect
{
    public OceanicPoisonEffect(MobEffectCategory category, int color)
    {
        super(category, color);
    }
}
