/*
 * A harmful MobEffect that ticks every tick, forces the crouching pose and applies MULTIPLY_TOTAL
 * reductions to two attributes. The reduction grows with time under the effect, measured against
 * the largest duration seen for the running instance in a weak map. On levels whose f_46443_ flag
 * is set it also emits one particle per tick around the entity.
 */
package com.fenvarel.effect;

import com.google.common.collect.MapMaker;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ParalyzingNeurotoxinEffect extends MobEffect {

    /**
     * Fixed UUIDs let updateModifier find and replace the previous tick's modifier instead of
     * stacking a new one each tick.
     */
    private static final UUID MOVEMENT_UUID = UUID.fromString("11223344-5566-7788-99aa-bbccddeeff00");
    private static final UUID ATTACK_UUID = UUID.fromString("22334455-6677-8899-aabb-ccddeeff0011");
    /** The duration each running instance started with (or was renewed to), keyed weakly by identity. */
    private static final Map<MobEffectInstance, Integer> START_DURATIONS = new MapMaker().weakKeys().makeMap();

    public ParalyzingNeurotoxinEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFFFFF);
    }

    /**
     * Returning true for every duration and amplifier makes m_6742_ run on each tick.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    /**
     * The empty list means no item is registered as a cure for this effect.
     */
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        if (!entity.m_21023_(this)) {
            return;
        }

        MobEffectInstance effectInstance = entity.m_21124_(this);
        if (effectInstance == null) {
            return;
        }

        int duration = effectInstance.m_19557_();
        // merge keeps the largest duration seen, so elapsed time counts from the start; a renewal
        // to a longer duration raises the maximum and restarts the count.
        int maxDuration = START_DURATIONS.merge(effectInstance, duration, Math::max);
        int elapsedTicks = maxDuration - duration;
        if (elapsedTicks < 0) elapsedTicks = 0;

        // Every 200 elapsed ticks adds 0.036 to the 0.9 base: 200 elapsed gives 0.936, 400 gives
        // 0.972, and from 600 the sum 1.008 is capped at 0.99.
        int cycles = elapsedTicks / 200;

        double baseReduction = 0.9;
        double scalingIncrement = 0.036 * cycles;
        double scalingFactor = Math.min(baseReduction + scalingIncrement, 0.99);

        double moveReduction = -scalingFactor;
        double attackReduction = -scalingFactor;

        // The pose is set again every tick, so it stays crouching for as long as the effect lasts.
        entity.m_20124_(Pose.CROUCHING);

        if (entity instanceof Player player) {
            player.m_6047_();
        }

        // Both attributes get the same factor, so movement and attack fall together from 90% to
        // 99% reduction.
        updateModifier(entity, Attributes.f_22279_, MOVEMENT_UUID, "ParalyzingNeurotoxin_Movement", moveReduction);
        updateModifier(entity, Attributes.f_22283_, ATTACK_UUID, "ParalyzingNeurotoxin_Attack", attackReduction);

        // The particle is placed at mid-height with a random horizontal offset of up to 0.5 in
        // each direction.
        if (entity.m_9236_() != null && entity.m_9236_().f_46443_) {
            var world = entity.m_9236_();
            double x = entity.m_20185_() + (world.f_46441_.m_188500_() - 0.5);
            double y = entity.m_20186_() + entity.m_20206_() / 2.0;
            double z = entity.m_20189_() + (world.f_46441_.m_188500_() - 0.5);
            world.m_7106_(ParticleTypes.f_123790_, x, y, z, 0.0, 0.0, 0.0);
        }

        super.m_6742_(entity, amplifier);
    }

    /**
     * Removes any modifier with the same UUID before adding the new value, and does nothing when
     * the entity lacks the attribute.
     */
    private void updateModifier(@NotNull LivingEntity entity, net.minecraft.world.entity.ai.attributes.Attribute attribute,
                                UUID uuid, String name, double value) {
        AttributeInstance attrInstance = entity.m_21051_(attribute);
        if (attrInstance == null) {
            return;
        }

        AttributeModifier existing = attrInstance.m_22111_(uuid);
        if (existing != null) {
            attrInstance.m_22130_(existing);
        }

        attrInstance.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
