/*
 * A harmful effect, colored 0xFF5500, whose m_6742_ does nothing and whose m_6584_ returns false,
 * with one curative item.
 */
package com.fenvarel.effect;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class InfernalPoisonEffect extends MobEffect {
    public InfernalPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF5500); // Orange fire color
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

    @Override
    public List<ItemStack> getCurativeItems() {
        // Builds a fresh ItemStack of Items.f_42437_ on every call, wrapped in an immutable
        // one-element list.
        return List.of(new ItemStack(Items.f_42437_));
    }
}
