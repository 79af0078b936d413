/*
 * A harmful effect, colored 0xFF69B4, whose overrides either do nothing or return a fixed answer,
 * so it adds no behaviour by itself.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class HallucinogenPoisonEffect extends MobEffect {
    public HallucinogenPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF69B4); // Hot pink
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
     * Collections.emptyList is immutable, so no item is offered as a cure.
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        // No curative items
        return Collections.emptyList();
    }

    /**
     * Constant false, in line with the HARMFUL category given to super.
     */
    @Override
    public boolean m_19486_() {
        // Not beneficial
        return false;
    }

}
