/*
 * Shows burning particles around an entity that has this harmful effect, without dealing damage or
 * changing anything else. The tick hook runs every tick but spawns particles only on the client,
 * and the empty curative list names no item that clears it.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Efecto del Veneno Infernal: despliega partículas ardientes.
 */
public class ComposedInfernalPoisonEffect extends MobEffect {

    public ComposedInfernalPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF8C2A);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Spawns only client-side, and only when f_19797_ is a multiple of 6, e.g. at 0, 6 and 12,
        // giving at most one particle per 6 ticks.
        if (entity.m_9236_().f_46443_ && entity.f_19797_ % 6 == 0) { // Cada ~0.3 segundos
            // Places one particle within ±0.4 of the entity on x and z, and at a random fraction
            // of m_20206_ above its y. It drifts upward at 0.02.
            entity.m_9236_().m_7106_(
                ParticleTypes.f_175834_, // Partículas ardientes
                entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5D) * 0.8D,
                entity.m_20186_() + entity.m_217043_().m_188500_() * entity.m_20206_(),
                entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5D) * 0.8D,
                0.0D,
                0.02D,
                0.0D
            );
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Este efecto se aplica en todo momento
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
