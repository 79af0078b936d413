/*
 * Adds a harmful effect that shows sparse particles of one vanilla type around the entity and can
 * be cleared by one item.
 */
package com.fenvarel.effect;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Efecto de veneno infernal concentrado.
 */
public class ConcentratedInfernalPoisonEffect extends MobEffect {

    public ConcentratedInfernalPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF7A1A);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Emits only when the level's f_46443_ flag is set and f_19797_ is a multiple of 10, e.g.
        // at 20 but not 25; x and z shift by (r - 0.5) * 0.6, so r = 0.9 gives +0.24.
        if (entity.m_9236_().f_46443_) {
            // Generar partículas casi imperceptibles mientras el efecto está activo
            if (entity.f_19797_ % 10 == 0) { // Cada 10 ticks (0.5 segundos)
                entity.m_9236_().m_7106_(
                    ParticleTypes.f_123744_,
                    entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5) * 0.6,
                    entity.m_20186_() + entity.m_217043_().m_188500_() * entity.m_20206_(),
                    entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5) * 0.6,
                    0, 0.01, 0 // Movimiento muy lento y sutil
                );
            }
        }
    }

    /**
     * Returning true on every tick leaves all thinning to the modulo check above.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // Unlike the empty lists of the other concentrated effects, this names one curative item.
        return List.of(new ItemStack(Items.f_42437_));
    }
}
