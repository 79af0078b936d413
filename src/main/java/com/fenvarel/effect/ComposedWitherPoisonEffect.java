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
 * Uses the entity's own tick count rather than the effect duration, so timing depends on entity
 * age.
 */
public class ComposedWitherPoisonEffect extends MobEffect {

    private static final UUID MAX_HEALTH_MODIFIER_UUID = UUID.fromString("abcdef01-2345-6789-abcd-ef0123456789");

    public ComposedWitherPoisonEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Daño base: 0.45 cada segundo
        if (entity.f_19797_ % 20 == 0) {
            // Uses the wither damage source; unlike the other effects, this damage has no survival
            // floor.
            entity.m_6469_(entity.m_269291_().m_269251_(), 0.45F);
            // invencibilidad mínima para que se apliquen los golpes
            entity.f_19802_ = 0;
        }

        // Reducción permanente de vida máxima: 0.15 cada 10 segundos
        if (entity.f_19797_ % 200 == 0) { // 200 ticks = 10s
            applyPermanentMaxHealthReduction(entity);
        }

        // Partículas visuales ocasionales
        if (entity.m_9236_().f_46443_ && entity.f_19797_ % 3 == 0) {
            for (int i = 0; i < 2; i++) {
                entity.m_9236_().m_7106_(
                        ParticleTypes.f_123762_,
                        entity.m_20185_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5D) * 1.0D,
                        entity.m_20186_() + (entity.m_9236_().f_46441_.m_188500_() * entity.m_20206_()),
                        entity.m_20189_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5D) * 1.0D,
                        0.0D, 0.01D, 0.0D
                );
            }
        }
    }

    /**
     * The max-health loss builds up in one modifier and is never removed by this class, so it
     * stays after the effect ends. Example: after 10 applications the modifier is -1.5.
     */
    private void applyPermanentMaxHealthReduction(LivingEntity entity) {
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22276_);
        if (attributeInstance == null) return;

        // Obtiene el modifier existente si ya lo aplicamos antes
        AttributeModifier existingModifier = attributeInstance.m_22111_(MAX_HEALTH_MODIFIER_UUID);
        double currentReduction = existingModifier != null ? existingModifier.m_22218_() : 0.0D;

        // Reducción total final
        double newReduction = currentReduction - 0.15D;

        // Si ya existe, lo eliminamos y reaplicamos con el nuevo valor acumulado
        if (existingModifier != null) {
            // Removing first is required; adding a modifier with a UUID that is already present
            // fails.
            attributeInstance.m_22120_(MAX_HEALTH_MODIFIER_UUID);
        }

        // Nuevo modificador acumulativo
        AttributeModifier newModifier = new AttributeModifier(
                MAX_HEALTH_MODIFIER_UUID,
                "Composed Wither Poison Max Health Reduction",
                newReduction,
                AttributeModifier.Operation.ADDITION
        );

        attributeInstance.m_22125_(newModifier);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return List.of(new ItemStack(Items.f_42437_));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Se aplica cada tick, el daño se controla manualmente en m_6742_
        return true;
    }
}
