/*
 * A harmful effect, colored 0x1A2B3C, that registers one attack damage modifier in its constructor
 * and names no curative items.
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

public class ConcentratedSkulkCorruptionPoisonEffect extends MobEffect {

    /**
     * Public constant whose toString() is the id handed to m_19472_ below.
     */
    public static final UUID ATTACK_DAMAGE_MODIFIER_UUID = UUID.fromString("2c6f9b4b-9a7b-4b40-8f4b-5f9e9a9b7a11");

    public ConcentratedSkulkCorruptionPoisonEffect() {
        // ADDITION of 0.0 leaves attack damage unchanged.
        super(MobEffectCategory.HARMFUL, 0x1A2B3C);

        // Zero-value attack damage modifier tied to this effect
        m_19472_(Attributes.f_22281_, ATTACK_DAMAGE_MODIFIER_UUID.toString(),
                0.0, AttributeModifier.Operation.ADDITION);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // An immutable empty list, so no item is offered as a cure.
        return Collections.emptyList();
    }
}
