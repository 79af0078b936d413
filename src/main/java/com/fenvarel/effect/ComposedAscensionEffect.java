package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * EFECTO COMPUESTO: Ascensión
 * Aplica 3 efectos simultáneamente:
 * - Regeneración III (nivel 2)
 * - Resistencia II (nivel 1)
 * - Resistencia al fuego I (nivel 0)
 * Chequeo cada 35 ticks (~1.75 segundos)
 * No aplica partículas (mantiene furtividad)
 */
public class ComposedAscensionEffect extends MobEffect {

    /**
     * Beneficial and white, like AscensionEffect.
     */
    public ComposedAscensionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF); // Color blanco brillante
    }

    /**
     * Runs when the remaining duration is a multiple of 35; the 40-tick buffs overlap that by 5
     * ticks, so they stay active between refreshes.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Solo actualiza cada ~1.75 segundos (35 ticks)
        return duration % 35 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Buffs are applied only on the server.
        if (!(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        // Regeneración III (nivel 2, 2 segundos con refresh)
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 2, true, false, false));

        // Resistencia II (nivel 1, 2 segundos con refresh)
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1, true, false, false));

        // Resistencia al fuego I (nivel 0, 2 segundos con refresh)
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 0, true, false, false));
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
