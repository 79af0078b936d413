package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Efecto de toxina hallucinógena concentrada.
 */
public class ConcentratedHallucinogenToxinEffect extends MobEffect {

    /**
     * Category and colour come from the caller, unlike the sibling effects, which fix their own.
     */
    public ConcentratedHallucinogenToxinEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    /**
     * Returns true while the tick body does nothing, so other code presumably reads the effect's
     * presence instead.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Siempre se dispara
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Sin lógica propia por tick
    }
}
