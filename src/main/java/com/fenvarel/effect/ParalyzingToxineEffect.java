/*
 * Applies a strong slowdown to an afflicted entity that deepens with the time one instance has
 * run, and accepts no item as a cure. Each m_6742_ call while the effect is present records the
 * instance's largest duration in START_DURATIONS and turns the ticks elapsed since then into whole
 * 200-tick cycles. It then rewrites MULTIPLY_TOTAL modifiers on f_22279_ and f_22283_ under fixed
 * UUIDs, so only the newest strength applies.
 */
package com.fenvarel.effect;

import com.google.common.collect.MapMaker;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ParalyzingToxineEffect extends MobEffect {
    private static final UUID MOVEMENT_UUID = UUID.fromString("d9eafbcd-b5c6-8b42-a516-d3e5f6a7b8c9");
    private static final UUID ATTACK_UUID = UUID.fromString("eabfcdae-c6d7-9c53-b627-e4f6a7b8c9da");
    /** The duration each running instance started with (or was renewed to), keyed weakly by identity. */
    private static final Map<MobEffectInstance, Integer> START_DURATIONS = new MapMaker().weakKeys().makeMap();

    public ParalyzingToxineEffect() {
        super(MobEffectCategory.HARMFUL, 0xB8860B);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }


    @Override
    public void m_6742_(@NotNull LivingEntity livingEntity, int amplifier) {
        if (livingEntity.m_21023_(this)) {


            MobEffectInstance effectInstance = livingEntity.m_21124_(this);
            if (effectInstance != null) {
                int duration = effectInstance.m_19557_();
                // The stored value is the maximum of itself and the current duration, so elapsed
                // ticks are never negative. A longer renewal of the same instance object resets
                // them to zero.
                int maxDuration = START_DURATIONS.merge(effectInstance, duration, Math::max);
                int elapsedTicks = Math.max(0, maxDuration - duration);
                int cyclesTenSeconds = elapsedTicks / 200;
                // Example: starting from -0.5, 10 cycles (2000 ticks) give -0.86. At 14 cycles
                // (2800 ticks) the result would be -1.004, which the -0.99 floor caps, so that is
                // the strongest it gets.
                double extraSlowdown = 0.036 * cyclesTenSeconds;
                double movementSlow = -0.5 - extraSlowdown;
                double attackSlow = -0.5 - extraSlowdown;
                movementSlow = Math.max(movementSlow, -0.99);
                attackSlow = Math.max(attackSlow, -0.99);

                updateAttributeModifier(livingEntity, Attributes.f_22279_, MOVEMENT_UUID, "ParalyzingToxine_Movement", movementSlow);
                updateAttributeModifier(livingEntity, Attributes.f_22283_, ATTACK_UUID, "ParalyzingToxine_Attack", attackSlow);
            }
        }

        super.m_6742_(livingEntity, amplifier);
    }


    private void updateAttributeModifier(LivingEntity entity, Attribute attribute, UUID uuid, String name, double value) {
        AttributeInstance attributeInstance = entity.m_21051_(attribute);
        if (attributeInstance == null) return;


        // Removing the modifier with this UUID before adding keeps a single modifier per attribute
        // for this effect, holding only this call's value.
        AttributeModifier existingModifier = attributeInstance.m_22111_(uuid);
        if (existingModifier != null) {

            attributeInstance.m_22130_(existingModifier);
        }


        attributeInstance.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
    /**
     * An empty list means no item is accepted as a cure, so the effect cannot be removed that way.
     */
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }


}
