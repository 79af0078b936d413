/*
 * A harmful effect, colored 0xAD1AFF, that mirrors the poison variant: each override is empty or
 * returns a constant, so it changes nothing by itself.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class HallucinogenToxinEffect extends MobEffect {
    public HallucinogenToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0xAD1AFF); // Hallucinogen Toxin color - slightly different than poison
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // No per-tick behaviour
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Never ticks
        return false;
    }

    /**
     * The shared immutable empty list; callers cannot add cures to it.
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        // No curative items
        return Collections.emptyList();
    }

    /**
     * Always false, matching the HARMFUL category passed in the constructor.
     */
    @Override
    public boolean m_19486_() {
        // Not beneficial
        return false;
    }

}
