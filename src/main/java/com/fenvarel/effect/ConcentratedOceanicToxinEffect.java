/*
 * Declares a harmful mob effect colored 0x0D1F2F that has no per-tick action of its own, reports
 * that it is ready on every tick, and lists no curative items.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ConcentratedOceanicToxinEffect extends MobEffect {
    public ConcentratedOceanicToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0x0D1F2F);
    }

    /**
     * Does nothing per tick; all work is in ConcentratedOceanicToxinHandler.
     */
    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // 无持续伤害
    }

    // 每个刻都触发效果
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }

    // 没有可清除此效果的物品（如牛奶）
    @Override
    public List<ItemStack> getCurativeItems() {
        // With an empty list, no curative item removes the effect; it ends only when it expires or
        // code removes it.
        return Collections.emptyList();
    }
}
