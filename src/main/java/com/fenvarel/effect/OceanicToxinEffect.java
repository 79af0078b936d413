/*
 * A harmful effect with colour 0x0A2D4E whose per-tick hook is requested every tick, yet does
 * nothing.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class OceanicToxinEffect extends MobEffect {
    public OceanicToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0x0A2D4E);
    }

    /**
     * The empty body means the effect causes no direct per-tick change.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    // Cannot be cured by milk or other curative items
    public List<ItemStack> getCurativeItems() {
        // No item is listed as a cure.
        return Collections.emptyList();
    }
}
