/*
 * Deals heavier periodic damage, lowers f_22276_ in larger steps, and draws denser particles.
 * m_6742_ keys off the entity's f_19797_ counter: 0.6 damage every 20, another -0.25 on an
 * ADDITION modifier every 200, and three particles every 2 when f_46443_ is set. The reduction
 * lives under this class's own MAX_HEALTH_MODIFIER_UUID, so it accumulates apart from any modifier
 * held under another UUID.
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

public class WitherToxinEffect extends MobEffect {
    private static final UUID MAX_HEALTH_MODIFIER_UUID = UUID.fromString("fedcba98-7654-3210-fedc-ba9876543210");

    public WitherToxinEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.f_19797_ % 20 == 0) {
            entity.m_6469_(entity.m_269291_().m_269251_(), 0.6f);
            entity.f_19802_ = 0;
        }

        // Example: over 1000 steps of the counter, five multiples of 200 pass and the amount
        // reaches -1.25.
        if (entity.f_19797_ % 200 == 0) {
            applyPermanentMaxHealthReduction(entity);
        }
        if (entity.m_9236_().f_46443_ && entity.f_19797_ % 2 == 0) {
            for (int i = 0; i < 3; i++) {
                entity.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        entity.m_20185_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 1.2,
                        entity.m_20186_() + entity.m_9236_().f_46441_.m_188500_() * entity.m_20206_(),
                        entity.m_20189_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 1.2,
                        0, 0.005, 0);
            }
        }
    }

    private void applyPermanentMaxHealthReduction(LivingEntity entity) {
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22276_);
        if (attributeInstance == null) return;

        AttributeModifier existingModifier = attributeInstance.m_22111_(MAX_HEALTH_MODIFIER_UUID);
        // A missing modifier counts as 0.0, so the first reduction yields -0.25.
        double currentReduction = existingModifier != null ? existingModifier.m_22218_() : 0.0;
        double newReduction = currentReduction - 0.25;

        if (existingModifier != null) {
            // Removing before m_22125_ keeps one modifier under this UUID, holding the summed
            // amount.
            attributeInstance.m_22120_(MAX_HEALTH_MODIFIER_UUID);
        }
        attributeInstance.m_22125_(new AttributeModifier(MAX_HEALTH_MODIFIER_UUID, "Wither Toxin Max Health Reduction", newReduction, AttributeModifier.Operation.ADDITION));
    }


    public List<ItemStack> getCurativeItems() {
        // Only this one item is accepted as a cure.
        return List.of(new ItemStack(Items.f_42437_));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {

        return true;
    }
}
