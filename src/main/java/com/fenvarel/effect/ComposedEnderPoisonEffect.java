/*
 * Declares a harmful, purple-tinted effect that does nothing itself: its tick hook is empty, and
 * its empty curative list names no item that removes it.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Efecto de Veneno Ender Compuesto.
 */
public class ComposedEnderPoisonEffect extends MobEffect {

    public ComposedEnderPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xA020F0);
    }

    /**
     * Sin lógica por tick
     */
    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
