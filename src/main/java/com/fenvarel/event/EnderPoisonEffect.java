package com.fenvarel.event;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * A harmful marker effect. It has no tick behaviour of its own; the attack handlers check for its
 * presence.
 */
public class EnderPoisonEffect extends MobEffect {

    public EnderPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x3F76E4);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // No aplica ningún efecto por tick
    }

    /**
     * Returning false means the per-tick hook above is never called.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Nunca se aplica efecto pasivo
        return false;
    }
}
