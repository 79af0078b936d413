package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Efecto de veneno oceánico concentrado.
 */
public class ConcentratedOceanicPoisonEffect extends MobEffect {

    /**
     * Marked harmful with colour 0x1E5280. It has no behaviour of its own.
     */
    public ConcentratedOceanicPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x1E5280);
    }

    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // Sin lógica propia por tick
    }

    /**
     * Returns true every tick, although the tick body is empty.
     */
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Se dispara cada tick
        return true;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // El veneno concentrado NO se puede curar con leche
        return Collections.emptyList();
    }
}
