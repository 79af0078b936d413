package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Efecto de toxina infernal concentrada.
 */
public class ConcentratedInfernalToxinEffect extends MobEffect {

    public ConcentratedInfernalToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFC14A);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // This is the same client-side gate as the infernal poison, but denser: 4 particles every
        // 3 ticks.
        if (entity.m_9236_().f_46443_) {
            // Generar partículas mientras el efecto está activo
            // Cada 3 ticks (0.15 segundos) - más frecuente que el veneno
            if (entity.f_19797_ % 3 == 0) {
                // Generar 4 partículas por ciclo en la zona del jugador
                for (int i = 0; i < 4; i++) {
                    entity.m_9236_().m_7106_(
                        ParticleTypes.f_123744_,
                        entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5) * 1.2, // 2x más ancho
                        entity.m_20186_() + entity.m_217043_().m_188500_() * entity.m_20206_(),
                        entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5) * 1.2, // 2x más ancho
                        0, 0.04, 0 // Movimiento más rápido (0.04 en lugar de 0.01)
                    );
                }
            }
        }
    }

    /**
     * Returning true every tick is required so that the modulo-3 check inside can work.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // Sin objetos curativos
        return Collections.emptyList();
    }
}
