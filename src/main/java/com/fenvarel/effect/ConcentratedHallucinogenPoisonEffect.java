package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Efecto de veneno hallucinógeno concentrado.
 */
public class ConcentratedHallucinogenPoisonEffect extends MobEffect {

    /**
     * Marked harmful with colour 0xFF1493. Any behaviour lives outside this class.
     */
    public ConcentratedHallucinogenPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF1493);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Sin lógica propia por tick
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Nunca se dispara
        return false;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // El veneno concentrado NO se puede curar con leche
        return Collections.emptyList();
    }

    /**
     * Returns false, as the anticoagulant toxin also does.
     */
    @Override
    public boolean m_19486_() {
        return false;
    }
}
