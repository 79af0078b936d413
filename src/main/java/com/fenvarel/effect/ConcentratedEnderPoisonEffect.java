package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Efecto de veneno de ender concentrado.
 */
public class ConcentratedEnderPoisonEffect extends MobEffect {

    /**
     * Marked harmful with colour 0xA020F0. It has no behaviour of its own.
     */
    public ConcentratedEnderPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xA020F0);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // El veneno concentrado NO se puede curar con leche
        return Collections.emptyList();
    }

    /**
     * Left empty, so the effect matters only where other code checks for its presence.
     */
    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // Sin lógica propia por tick
    }
}
