/*
 * Defines a harmful effect with a fixed colour whose m_6742_ does nothing. Beyond its category and
 * colour, it publishes the KEY_CORRUPTION name and accepts no item as a cure.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class SkulkCorruptionPoison extends MobEffect {

    public static final String KEY_CORRUPTION = "SkulkCorruption";

    public SkulkCorruptionPoison() {
        super(MobEffectCategory.HARMFUL, 0x1A4D4F);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {

    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {

        return true;
    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
