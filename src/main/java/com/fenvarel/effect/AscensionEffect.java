/*
 * Keeps a beneficial, white-tinted effect that, on the server only, periodically re-grants a short
 * vanilla MobEffects.f_19605_ effect. The duration check picks which ticks run the grant.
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

public class AscensionEffect extends MobEffect {

    public AscensionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF); // Color blanco brillante
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Solo actualiza cada ~2.75 segundos (55 ticks)
        return duration % 55 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 0, true, false, false));
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
