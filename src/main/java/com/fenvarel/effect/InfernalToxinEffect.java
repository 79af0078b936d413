/*
 * A harmful effect, colored 0xFFAA33, that only spawns particles: m_6584_ returns true for any
 * duration, and m_6742_ adds three particles around the entity when the level's f_46443_ is set
 * and the entity's f_19797_ is divisible by 4.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class InfernalToxinEffect extends MobEffect {
    public InfernalToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFAA33); // Light orange color
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Emit particles around the affected entity on the client
        if (entity.m_9236_().f_46443_ && entity.f_19797_ % 4 == 0) { // Every 4 ticks for performance
            // Each particle calls m_217043_().m_188500_() once per axis; x and z shift by that
            // value minus 0.5, so 0.8 gives +0.3, while y adds that value times m_20206_().
            for (int i = 0; i < 3; i++) {
                entity.m_9236_().m_7106_(
                        ParticleTypes.f_123744_,
                        entity.m_20185_()
                                + (entity.m_217043_().m_188500_() - 0.5) * 1.0,
                        entity.m_20186_()
                                + entity.m_217043_().m_188500_() * entity.m_20206_(),
                        entity.m_20189_()
                                + (entity.m_217043_().m_188500_() - 0.5) * 1.0,
                        0.0,
                        0.03,
                        0.0);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Ticks every tick
    }

    /**
     * Empty immutable list.
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        // No curative items
        return Collections.emptyList();
    }
}
