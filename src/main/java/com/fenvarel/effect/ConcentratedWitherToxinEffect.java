package com.fenvarel.effect;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Stronger wither variant. It deals 0.7 damage per second and removes 1.0 max health every 200
 * ticks permanently, with dense falling particles on the client.
 */
public class ConcentratedWitherToxinEffect extends MobEffect {

    private static final UUID MAX_HEALTH_MODIFIER_UUID = UUID.fromString("01234567-89ab-cdef-0123-456789abcdef");

    public ConcentratedWitherToxinEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Timing uses the entity's tick count, not the effect's duration.
        if (entity.f_19797_ % 20 == 0) { // Apply every second (20 ticks)
            entity.m_6469_(entity.m_269291_().m_269251_(), 0.7f);
            // Reset invulnerability time so later damage is not blocked
            entity.f_19802_ = 0;
        }

        // Reduce max health every 10 seconds (200 ticks), stacking with each
        // application
        if (entity.f_19797_ % 200 == 0) { // Every 10 seconds
            // Each call lowers max health by a further 1.0, so after four calls the modifier is
            // -4.0.
            applyPermanentMaxHealthReduction(entity);
        }

        // Client-side particles
        if (entity.m_9236_().f_46443_) { // Spawn particles every tick
            // Spawns five particles per client tick, spread ±0.75 horizontally over the lower 80%
            // of the entity's height.
            for (int i = 0; i < 5; i++) { // 5 particles per tick
                entity.m_9236_().m_7106_(
                        ParticleTypes.f_123762_,
                        entity.m_20185_()
                                + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 1.5,
                        entity.m_20186_()
                                + entity.m_9236_().f_46441_.m_188500_() * entity.m_20206_() * 0.8,
                        entity.m_20189_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 1.5,
                        0.0,
                        -0.02, // Slightly downward motion
                        0.0);
            }
        }
    }

    /**
     * Entities without max health are skipped. Otherwise the stacked amount is replaced under one
     * UUID.
     */
    private void applyPermanentMaxHealthReduction(LivingEntity entity) {
        AttributeInstance attributeInstance = entity
                .m_21051_(Attributes.f_22276_);
        if (attributeInstance == null) {
            return;
        }

        // Get current reduction if any exists
        AttributeModifier existingModifier = attributeInstance
                .m_22111_(MAX_HEALTH_MODIFIER_UUID);

        double currentReduction = existingModifier != null ? existingModifier.m_22218_() : 0.0;
        double newReduction = currentReduction - 1.0; // Stack additional 1.0 reduction

        // Remove old modifier if it exists
        if (existingModifier != null) {
            // Removed before re-adding so only one modifier exists under this UUID.
            attributeInstance.m_22120_(MAX_HEALTH_MODIFIER_UUID);
        }

        // Apply stacked reduction permanently (not tied to effect duration)
        attributeInstance.m_22125_(new AttributeModifier(
                MAX_HEALTH_MODIFIER_UUID,
                "Concentrated Wither Toxin Max Health Reduction",
                newReduction,
                AttributeModifier.Operation.ADDITION));
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // Milk ends the effect, but the permanent max health modifier remains.
        return List.of(new ItemStack(Items.f_42437_));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Ticks every tick so every modulo check can be reached.
        return true; // Ticks every tick
    }
}
