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
 * Harmful effect that slows movement and attack speed, growing stronger with elapsed time in
 * 200-tick cycles. It cannot be cured by items.
 */
public class ConcentratedParalyzingPoisonEffect extends MobEffect {
    /**
     * Fixed UUIDs let each tick find and replace this effect's own modifier instead of stacking a
     * new one.
     */
    private static final UUID MOVEMENT_UUID = UUID.fromString("a7b8c9da-e2f3-5e1f-7283-a0b2c3d4e5f6");
    private static final UUID ATTACK_UUID = UUID.fromString("b8c9daeb-f3a4-6f20-8394-b1c3d4e5f6a7");
    /** The duration each running instance started with (or was renewed to), keyed weakly by identity. */
    private static final Map<MobEffectInstance, Integer> START_DURATIONS = new MapMaker().weakKeys().makeMap();

    public ConcentratedParalyzingPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xB8860B); // Dark goldenrod color for concentrated version
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        // Apply progressive movement and attack speed reduction
        if (entity.m_21023_(this)) {
            MobEffectInstance effectInstance = entity.m_21124_(this);
            if (effectInstance != null) {
                int duration = effectInstance.m_19557_();
                int maxDuration = START_DURATIONS.merge(effectInstance, duration, Math::max);

                // Every 10 seconds (200 ticks) of elapsed time, slowdown increases by 0.036
                int elapsedTicks = Math.max(0, maxDuration - duration);
                // Integer division, so a partial cycle adds nothing. For example, 450 elapsed
                // ticks give 2 cycles.
                int cyclesTenSeconds = elapsedTicks / 200; // Number of 10-second cycles that have elapsed

                // Base slowdown (-0.3) plus progressive increase
                // -0.3 - (0.036 * cycles) means it gets stronger each cycle
                double extraSlowdown = 0.036 * cyclesTenSeconds;
                // For example, 2 cycles give -0.3 - 0.072 = -0.372, which is a 37.2% cut under
                // MULTIPLY_TOTAL.
                double movementSlow = -0.3 - extraSlowdown;
                double attackSlow = -0.3 - extraSlowdown;

                // Ensure the slowdown doesn't exceed reasonable limits (-0.99 max)
                movementSlow = Math.max(movementSlow, -0.99);
                // The -0.99 floor keeps the multiplier factor at 0.01 or above, so the attribute
                // never reaches zero or goes negative.
                attackSlow = Math.max(attackSlow, -0.99);

                // Remove and re-add movement speed modifier with increased level
                updateAttributeModifier(entity, Attributes.f_22279_, MOVEMENT_UUID,
                        "ConcentratedParalyzingPoison_Movement", movementSlow);

                // Remove and re-add attack speed modifier with increased level
                updateAttributeModifier(entity, Attributes.f_22283_, ATTACK_UUID,
                        "ConcentratedParalyzingPoison_Attack", attackSlow);
            }
        }
        // Runs after the modifiers are updated, so the parent's tick sees the new values.
        super.m_6742_(entity, amplifier);
    }

    /**
     * Replaces the modifier under the given UUID. If the entity lacks the attribute, nothing
     * happens.
     */
    private void updateAttributeModifier(LivingEntity entity, Attribute attribute, UUID uuid, String name, double value) {
        AttributeInstance attributeInstance = entity.m_21051_(attribute);
        if (attributeInstance == null) return;

        // Remove existing modifier if present
        AttributeModifier existingModifier = attributeInstance.m_22111_(uuid);
        if (existingModifier != null) {
            // Removal must come before adding, since a second modifier under the same UUID would
            // clash.
            attributeInstance.m_22130_(existingModifier);
        }

        // Add new modifier with updated value
        attributeInstance.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // An empty list means no item clears this effect.
        return Collections.emptyList();
    }
}
