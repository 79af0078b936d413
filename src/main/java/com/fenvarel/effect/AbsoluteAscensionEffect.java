/*
 * A beneficial mob effect that keeps refreshing a fixed set of eight vanilla effects on its holder
 * while it is active. m_6584_ limits m_6742_ to remaining-tick values divisible by 35. Each pass
 * grants 40-tick instances, so every granted effect is renewed before it runs out. The amplifier
 * of this effect is not read, so every level gives the same set.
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

public class AbsoluteAscensionEffect extends MobEffect {

    public AbsoluteAscensionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
    }

    @Override
    public boolean m_6584_(int remainingTicks, int amplifier) {
        // E.g. 70 and 35 pass while 69 does not; the 40-tick durations granted below outlast the
        // 35-tick gap by 5 ticks, which keeps them from lapsing between passes.
        return remainingTicks % 35 == 0; // Cada 35 ticks
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Effects are added only on the server; on any other level the method returns without
        // changes.
        if (!(entity.m_9236_() instanceof ServerLevel)) return;

        // Every instance below has the same 40-tick duration and flags, and only the amplifier
        // differs; amplifiers are zero-based, which is why 4 gives level V.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 4, true, false, false)); // Regeneration V
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 3, true, false, false)); // Resistance IV
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 2, true, false, false)); // Fire Resistance III
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1, true, false, false)); // Speed II
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 1, true, false, false)); // Jump Boost II
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, true, false, false)); // Slow Falling I
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, true, false, false)); // Glowing I
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, true, false, false)); // Strength I
    }

    public List<ItemStack> getCurativeItems() {
        // No puede ser eliminado
        return Collections.emptyList();
    }
}
