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
 * Harmful damage-over-time effect whose damage grows with the remaining duration and which never
 * lowers health below 0.5 on its own.
 */
public class ComposedPoisonEffect extends MobEffect {


    public ComposedPoisonEffect()
    {
        super(MobEffectCategory.HARMFUL, 0xA4B14A);
    }


    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Daño base cada 19 ticks (~0.95s) + escalado por la duración restante
        float baseDamage = 0.75F;

        MobEffectInstance instance = entity.m_21124_(ModEffects.COMPOSED_POISON.get());
        if (instance != null) {
            // Example: 1000 ticks left gives 5 blocks, a 1.5x multiplier and 1.125 damage. Because
            // duration counts down, damage falls over time.
            int durationTicks = instance.m_19557_();
            // Cada 10s (200 ticks) de duración aumenta 10% el daño
            int blocksOf10s = durationTicks / 200;
            float multiplier = 1.0F + 0.1F * blocksOf10s;
            baseDamage *= multiplier;

            // Efecto adicional cada 200 ticks de duración
            if (durationTicks > 0 && durationTicks % 200 < 19) {
                // This runs only every 19 ticks, so it fires on the one run whose duration lies
                // in the 19 ticks from each multiple of 200 upward.
                entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19612_, 20, 39, false, true, true
                ));
            }
        }

        // --- NO permitir que el efecto por sí solo mate al jugador ---
        float currentHealth = entity.m_21223_();
        // Keeps the effect from ever dealing the killing blow; other damage sources can still
        // kill.
        if (currentHealth <= 0.5F) return; // si ya está al mínimo o muerto, no aplicar daño

        // dejar siempre al jugador con al menos 0.5 HP
        float minHealthAfterHit = 0.5F;
        float maxAllowedDamage = currentHealth - minHealthAfterHit;
        if (baseDamage > maxAllowedDamage) {
            baseDamage = maxAllowedDamage;
        }

        if (baseDamage > 0.0F) {
            // Clearing invulnerability afterwards lets the next hit from any source land at once.
            entity.m_6469_(entity.m_269291_().m_269425_(), baseDamage);
            // invencibilidad mínima para que se apliquen los golpes del efecto (igual que en ComposedToxinEffect)
            entity.f_19802_ = 0;
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Ejecutar cada 19 ticks (~0.95 segundos)
        return duration % 19 == 0;
    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList(); // Ningún objeto lo cura
    }

    @Override
    public boolean m_19486_() {
        return false; // Efecto perjudicial
    }



}
