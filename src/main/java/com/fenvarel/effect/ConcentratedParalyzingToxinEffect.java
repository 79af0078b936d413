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

/**
 * Toxin variant of the paralysis effect. It starts at a 70% cut and adds 3.5% for each full
 * 200-tick cycle.
 */
public class ConcentratedParalyzingToxinEffect extends MobEffect {
    public ConcentratedParalyzingToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFFF00); // Yellow color for concentrated version
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    /**
     * Fixed UUIDs keep one modifier per attribute across ticks.
     */
    private static final UUID MOVEMENT_UUID = UUID.fromString("f1e2d3c4-b5a6-7c8d-9e0f-123456789abc");
    private static final UUID ATTACK_UUID = UUID.fromString("a1b2c3d4-e5f6-7a8b-9c0d-ef1234567890");
    /** The duration each running instance started with (or was renewed to), keyed weakly by identity. */
    private static final Map<MobEffectInstance, Integer> START_DURATIONS = new MapMaker().weakKeys().makeMap();

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        // Only apply if entity has the effect
        if (!entity.m_21023_(this)) {
            return;
        }

        // Get effect instance to calculate time-based progression
        MobEffectInstance effectInstance = entity.m_21124_(this);
        if (effectInstance == null) {
            return;
        }

        // The remaining duration, and the one this instance started with
        int currentDuration = effectInstance.m_19557_();
        int baseDuration = START_DURATIONS.merge(effectInstance, currentDuration, Math::max);

        // A negative difference is clamped to 0 below, so cycles never go negative.
        int elapsedTicks = baseDuration - currentDuration;
        if (elapsedTicks < 0) {
            elapsedTicks = 0;
        }

        // Calculate how many full cycles of 200 ticks (10 seconds) have passed
        int cycles = elapsedTicks / 200;

        // Base reduction is 0.7 (70% reduction), then +0.035 (3.5%) for each completed cycle
        double scalingFactor = 0.7 + (0.035 * cycles);

        // Cap the reduction to prevent complete immobilization (max 99% reduction)
        scalingFactor = Math.min(scalingFactor, 0.99);

        // For example, 2 cycles give 0.7 + 0.07 = 0.77, so the modifier is -0.77, a 77% cut.
        double moveReduction = -scalingFactor; // Negative value to reduce movement
        double attackReduction = -scalingFactor; // Negative value to reduce attack speed

        // Remove and re-add modifiers with updated values
        updateModifier(entity, Attributes.f_22279_, MOVEMENT_UUID, "ConcentratedParalyzingToxin_Movement",
                moveReduction);
        // Both attributes get the same scaled reduction.
        updateModifier(entity, Attributes.f_22283_, ATTACK_UUID, "ConcentratedParalyzingToxin_Attack",
                attackReduction);

        super.m_6742_(entity, amplifier);
    }

    /**
     * If the entity has no such attribute it is skipped. Any old modifier with the UUID is removed
     * before the new one is added.
     */
    private void updateModifier(@NotNull LivingEntity entity, Attribute attribute, UUID uuid, String name,
            double value) {
        // Get the attribute instance
        AttributeInstance attrInstance = entity.m_21051_(attribute);
        if (attrInstance == null) {
            return;
        }

        // Remove existing modifier with the same UUID if it exists
        AttributeModifier existing = attrInstance.m_22111_(uuid);
        if (existing != null) {
            attrInstance.m_22130_(existing);
        }

        // Add new modifier with updated value
        AttributeModifier modifier = new AttributeModifier(
                uuid,
                name,
                value,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        // MULTIPLY_TOTAL applies as a factor of (1 + value) to the final attribute value.
        attrInstance.m_22118_(modifier);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // No curative items.
        return Collections.emptyList();
    }
}
