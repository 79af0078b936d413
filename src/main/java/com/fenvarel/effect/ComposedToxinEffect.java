package com.fenvarel.effect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Faster-ticking counterpart of the composed poison: damage every 6 ticks, growing 3% per 200
 * ticks left, and never lethal on its own.
 */
public class ComposedToxinEffect extends MobEffect
{

    public ComposedToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0xA83A3A); // color rojo oscuro
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // daño base
        float baseDamage = 1.15F;

        MobEffectInstance instance = entity.m_21124_(ModEffects.COMPOSED_TOXIN.get());
        if (instance != null) {
            int durationTicks = instance.m_19557_();

            // Aumenta 3% cada 10 segundos de duración
            int blocksOf10s = durationTicks / 200; // 200 ticks = 10s
            float multiplier = 1.0F + 0.03F * blocksOf10s;
            baseDamage *= multiplier;
        }

        // --- NO permitir que el efecto por sí solo mate al jugador ---
        float currentHealth = entity.m_21223_();
        // Example: with 1.0 HP the hit is capped at 0.5, so health settles at 0.5.
        if (currentHealth <= 0.5F) return; // si ya está al mínimo o muerto, no aplicar daño

        float minHealthAfterHit = 0.5F;
        float maxAllowedDamage = currentHealth - minHealthAfterHit;
        if (baseDamage > maxAllowedDamage) {
            baseDamage = maxAllowedDamage;
        }

        if (baseDamage > 0.0F) {
            entity.m_6469_(entity.m_269291_().m_269425_(), baseDamage);
            // invencibilidad mínima para que se apliquen los golpes del efecto (igual que en ComposedPoisonEffect)
            entity.f_19802_ = 0;
        }

        // Efecto adicional escalonado
        if (instance != null) {
            int durationTicks = instance.m_19557_();
            // This runs only every 6 ticks, so it fires on the one run whose duration lies in the
            // 6 ticks from each multiple of 140 upward.
            if (durationTicks > 0 && (durationTicks % 140) < 6) { // 140 ticks = 7s
                entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19612_, 20, 39, false, true, true
                ));
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 6 == 0; // cada 6 ticks (≈ 0.30 s)
    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList(); // ningún objeto lo cura
    }

    @Override
    public boolean m_19486_() {
        return false; // efecto perjudicial
    }

}
