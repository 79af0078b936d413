/*
 * Damages an afflicted entity in small steps, steadily lowers f_22276_, and draws particles.
 * m_6742_ keys each action off the entity's f_19797_ counter: damage every 20, a further -0.05
 * every 200, and one particle every 5 when f_46443_ is set. The reduction is held as one ADDITION
 * modifier under MAX_HEALTH_MODIFIER_UUID on the attribute itself, so it keeps growing across
 * calls.
 */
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

public class WitherPoisonEffect extends MobEffect {
    private static final UUID MAX_HEALTH_MODIFIER_UUID = UUID.fromString("12345678-1234-5678-9abc-123456789abc");

    public WitherPoisonEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    /**
     * Either of the two listed items counts as a cure.
     */
    public List<ItemStack> getCurativeItems() {
        return List.of(new ItemStack(Items.f_42436_), new ItemStack(Items.f_42437_));
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.f_19797_ % 20 == 0) {
            entity.m_6469_(entity.m_269291_().m_269251_(), 0.25f);
            entity.f_19802_ = 0;
        }

        // Every multiple of 200 is also a multiple of 20, so those calls both damage and reduce.
        if (entity.f_19797_ % 200 == 0) {
            this.applyPermanentMaxHealthReduction(entity);
        }

        if (entity.m_9236_().f_46443_ && entity.f_19797_ % 5 == 0) {
            // The particle is offset up to 0.25 each way horizontally and anywhere up to the
            // entity's m_20206_ value vertically.
            entity.m_9236_().m_7106_(ParticleTypes.f_123762_,
                    entity.m_20185_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 0.5,
                    entity.m_20186_() + entity.m_9236_().f_46441_.m_188500_() * entity.m_20206_(),
                    entity.m_20189_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 0.5,
                    0, 0, 0);
        }
    }

    private void applyPermanentMaxHealthReduction(LivingEntity entity) {
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22276_);
        if (attributeInstance == null) return;
        AttributeModifier existingModifier = attributeInstance.m_22111_(MAX_HEALTH_MODIFIER_UUID);
        // Reads the previous amount from the existing modifier and subtracts 0.05. For example,
        // after three reductions the amount is -0.15, and a fourth makes it -0.2.
        double currentReduction = existingModifier != null ? existingModifier.m_22218_() : 0.0;
        double newReduction = currentReduction - 0.05;
        if (existingModifier != null) {
            attributeInstance.m_22120_(MAX_HEALTH_MODIFIER_UUID);
        }

        // Re-adding under the same UUID after removal keeps one modifier whose amount is the
        // running total.
        attributeInstance.m_22125_(new AttributeModifier(MAX_HEALTH_MODIFIER_UUID, "Wither Poison Max Health Reduction", newReduction, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
