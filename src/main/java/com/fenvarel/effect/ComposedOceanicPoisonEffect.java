package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Efecto de Veneno Oceánico Compuesto.
 */
public class ComposedOceanicPoisonEffect extends MobEffect {

    /**
     * Dark blue harmful marker effect with no tick behaviour.
     */
    public ComposedOceanicPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x0F3D5A); // Color azul oceánico oscuro
    }

    /**
     * Sin lógica por tick
     */
    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Runs every tick, although the tick method does nothing.
        return true; // Verifica cada tick
    }

    /**
     * Cannot be cured by any item.
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
