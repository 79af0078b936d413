/*
 * A harmful effect, colored 0x0B141A, that attaches a single attack damage modifier through
 * m_19472_ when built and has no curative items.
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

public class ConcentratedSkulkCorruptionToxinEffect extends MobEffect {

    /**
     * Public constant; its toString() result is the modifier id passed to m_19472_, distinct from
     * the poison variant's UUID.
     */
    public static final UUID ATTACK_DAMAGE_MODIFIER_UUID = UUID.fromString("7b3e8a2c-5d9f-4c3b-9e1a-2f4c6d8e9f12");

    public ConcentratedSkulkCorruptionToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0x0B141A);

        // Zero-value attack damage modifier tied to this effect
        m_19472_(Attributes.f_22281_,
                ATTACK_DAMAGE_MODIFIER_UUID.toString(),
                0.0,
                AttributeModifier.Operation.ADDITION);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // Shared immutable empty list, so nothing cures this effect by item.
        return Collections.emptyList();
    }
}
