/*
 * Defines a harmful effect with no curative items. Its constructor registers an ADDITION modifier
 * on Attributes.f_22281_ through m_19472_, keyed by a fixed UUID with an amount of 0.0, so
 * applying the effect adds nothing to that attribute's value.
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

public class ComposedSkulkCorruptionPoisonEffect extends MobEffect {

    // UUID estable para el modificador de daño
    public static final UUID ATTACK_DAMAGE_MODIFIER_UUID = UUID.fromString("3d7f0c5c-0b8c-4c51-9f5c-6f0f0b0c8a22");

    public ComposedSkulkCorruptionPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x0D1A1F);
        // Modificador de daño de ataque con valor 0.0
        this.m_19472_(
                Attributes.f_22281_,
                ATTACK_DAMAGE_MODIFIER_UUID.toString(),
                0.0D,
                AttributeModifier.Operation.ADDITION
        );
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // With an empty list, no item is listed as removing this effect.
        return Collections.emptyList();
    }
}
