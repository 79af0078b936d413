/*
 * Defines a harmful effect that registers one attribute modifier in its constructor and accepts no
 * item as a cure.
 */
package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class SkulkCorruptionToxinEffect extends MobEffect {
    public static final UUID ATTACK_DAMAGE_MODIFIER_UUID = UUID.fromString("9e2f4c1a-3b8d-4f2e-9a1b-7c3d5e9f1234");

    public SkulkCorruptionToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0x101820);
        // The modifier adds 0.0 to f_22281_, so it leaves that attribute's value unchanged. Its id
        // is the string form of the public ATTACK_DAMAGE_MODIFIER_UUID, so it can be found by that
        // id.
        this.m_19472_(Attributes.f_22281_, ATTACK_DAMAGE_MODIFIER_UUID.toString(), 0.0, AttributeModifier.Operation.ADDITION);
    }


    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
