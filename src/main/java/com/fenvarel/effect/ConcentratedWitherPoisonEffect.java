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
 * Deals wither damage every second and removes 0.35 max health every 200 ticks. The max health
 * loss stays after the effect ends. Client-side particles are added.
 */
public class ConcentratedWitherPoisonEffect extends MobEffect {

    private static final UUID MAX_HEALTH_MODIFIER_UUID = UUID.fromString("87654321-4321-8765-cba9-abcdef012345");

    public ConcentratedWitherPoisonEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Uses the entity's own tick count, not the effect's duration, so timing depends on the
        // entity's age.
        if (entity.f_19797_ % 20 == 0) { // Apply every second (20 ticks)
            entity.m_6469_(entity.m_269291_().m_269251_(), 0.5f);
            // Reset invulnerability time so later damage is not blocked
            entity.f_19802_ = 0;
        }

        // Reduce max health every 10 seconds (200 ticks), stacking with each
        // application
        if (entity.f_19797_ % 200 == 0) { // Every 10 seconds
            // Each call stacks another -0.35, so after three calls the modifier is -1.05.
            applyPermanentMaxHealthReduction(entity);
        }

        // Client-side particles
        if (entity.m_9236_().f_46443_ && entity.f_19797_ % 4 == 0) { // Spawn particles every 4 ticks
            // Particles spawn only on the client, within ±0.4 horizontally and anywhere up the
            // entity's height.
            entity.m_9236_().m_7106_(
                    ParticleTypes.f_123762_,
                    entity.m_20185_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 0.8,
                    entity.m_20186_() + entity.m_9236_().f_46441_.m_188500_() * entity.m_20206_(),
                    entity.m_20189_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 0.8,
                    0.0, 0.02, 0.0); // Upward motion
        }
    }

    /**
     * Reads the existing amount, subtracts 0.35 and re-adds it as a permanent modifier under the
     * same UUID. Entities without max health are skipped.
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
        double newReduction = currentReduction - 0.35; // Stack additional 0.35 reduction

        // Remove old modifier if it exists
        if (existingModifier != null) {
            // The old modifier must be removed first, since adding a permanent modifier under a
            // UUID already present would clash.
            attributeInstance.m_22120_(MAX_HEALTH_MODIFIER_UUID);
        }

        // Apply stacked reduction permanently (not tied to effect duration)
        attributeInstance.m_22125_(new AttributeModifier(
                MAX_HEALTH_MODIFIER_UUID,
                "Concentrated Wither Poison Max Health Reduction",
                newReduction,
                AttributeModifier.Operation.ADDITION));
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // A milk bucket clears the effect but not the permanent max health modifier.
        return List.of(new ItemStack(Items.f_42437_));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Must tick every tick so the modulo checks on the entity's tick count can be hit.
        return true; // Ticks every tick
    }
}
