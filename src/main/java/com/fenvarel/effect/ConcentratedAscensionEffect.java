/*
 * Adds a beneficial effect that, on ticks where its duration is a multiple of 35, gives the entity
 * two short vanilla effects on the server; each grant lasts 40 ticks, so the grants overlap and
 * stay unbroken while this effect runs.
 */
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
 * Efecto de veneno de ascensión concentrado.
 */
public class ConcentratedAscensionEffect extends MobEffect {

    public ConcentratedAscensionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
    }

    /**
     * Gates the tick hook below: with duration 70 it fires, with 69 it does not.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Se dispara cada 35 ticks
        return duration % 35 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!(entity.m_9236_() instanceof ServerLevel)) return;

        // Aplicar dos efectos ocultos de corta duración
        int duration = 40; // 2 segundos

        // The 40-tick grants outlast the 35-tick gap by 5 ticks, so each refresh lands before the
        // previous instance ends.
        entity.m_7292_(new MobEffectInstance(
            MobEffects.f_19605_,
            duration,
            1, // Nivel II
            true,
            false,
            false
        ));
        entity.m_7292_(new MobEffectInstance(
            MobEffects.f_19606_,
            duration,
            0, // Nivel I
            true,
            false,
            false
        ));
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
