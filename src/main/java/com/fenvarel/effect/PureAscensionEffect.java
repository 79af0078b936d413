/*
 * Grants a fixed set of seven short effects to the holder while it is active. It refreshes them on
 * a timer from the server side only and accepts no item as a cure.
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

public class PureAscensionEffect extends MobEffect {

    public PureAscensionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Only durations divisible by 35 pass, so as the duration counts down the refresh runs
        // once every 35 ticks; for example at 700, 665 and 630.
        return duration % 35 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!(entity.m_9236_() instanceof ServerLevel))
            return;

        // Each granted instance lasts 40 ticks, 5 more than the gap between refreshes, so the
        // effects overlap instead of lapsing. The flags make them ambient, with particles and icon
        // hidden.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 3, true, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 2, true, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 1, true, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, true, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 0, true, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, true, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, true, false, false));

    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }


}
