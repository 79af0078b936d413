/*
 * Weakens an afflicted entity more the longer one instance of the effect has been running. Each
 * m_6742_ call while the entity has the effect merges the instance's current duration into
 * START_DURATIONS. It then counts the ticks elapsed since the largest recorded duration in
 * 200-tick steps and rewrites a MULTIPLY_TOTAL modifier on f_22279_ and on f_22283_, each under
 * its own fixed UUID.
 */
package com.fenvarel.effect;

import com.google.common.collect.MapMaker;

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

import org.jetbrains.annotations.NotNull;

public class ParalyzingPoisonEffect extends MobEffect {
    private static final UUID MOVEMENT_UUID = UUID.fromString("E5F6A7B8-C9D0-4CEC-4F50-D7E8F9A0B1C2");
    private static final UUID ATTACK_UUID = UUID.fromString("F6A7B8C9-D0E1-4DFD-5061-E8F9A0B1C2D3");
    /** The duration each running instance started with (or was renewed to), keyed weakly by identity. */
    private static final Map<MobEffectInstance, Integer> START_DURATIONS = new MapMaker().weakKeys().makeMap();

    public ParalyzingPoisonEffect() {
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
                // Math::max keeps the largest duration seen for this instance object, so a new
                // instance starts at zero elapsed ticks. Renewing the same instance to a longer
                // duration raises the baseline and restarts the count.
                int maxDuration = START_DURATIONS.merge(effectInstance, duration, Math::max);
                int elapsedTicks = Math.max(0, maxDuration - duration);
                int cyclesTenSeconds = elapsedTicks / 200;
                // Example: 450 ticks in, cycles is 2, extra is 0.036 and both amounts become
                // -0.236. At 44 cycles (8800 ticks), -0.992 is first cut to the -0.99 floor.
                double extraSlowdown = 0.018 * cyclesTenSeconds;
                double movementSlow = -0.2 - extraSlowdown;
                double attackSlow = -0.2 - extraSlowdown;
                movementSlow = Math.max(movementSlow, -0.99);
                attackSlow = Math.max(attackSlow, -0.99);

                updateAttributeModifier(livingEntity, Attributes.f_22279_, MOVEMENT_UUID, "ParalyzingPoison_Movement", movementSlow);
                updateAttributeModifier(livingEntity, Attributes.f_22283_, ATTACK_UUID, "ParalyzingPoison_Attack", attackSlow);
            }
        }

        super.m_6742_(livingEntity, amplifier);
    }


    private void updateAttributeModifier(LivingEntity entity, Attribute attribute, UUID uuid, String name, double value) {
        AttributeInstance attributeInstance = entity.m_21051_(attribute);
        if (attributeInstance == null) return;


        // Taking out the old modifier under the same UUID first leaves one modifier per UUID,
        // carrying only this call's value.
        AttributeModifier existingModifier = attributeInstance.m_22111_(uuid);
        if (existingModifier != null) {

            attributeInstance.m_22130_(existingModifier);
        }


        // MULTIPLY_TOTAL scales the final value by one plus the amount, so -0.2 leaves 80% and the
        // floor leaves 1%.
        attributeInstance.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }


}
