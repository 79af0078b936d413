package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class HyperfocusHandler {
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Fires before armor and other reductions are applied, so the multiplier scales the
        // incoming amount, not the final damage.
        LivingEntity victim = event.getEntity(); // El que recibe el ataque

        // Verificamos si la víctima tiene Hiperfoco
        if (victim.m_21023_(ModEffects.HYPERFOCUS.get())) {
            // Safe to read because the has-effect check above guarantees the instance exists.
            int amplifier = victim.m_21124_(ModEffects.HYPERFOCUS.get()).m_19564_();

            // Fórmula: 1.0 (base) + 0.05 * nivel calculado
            // Nivel I (0) = 1.05x, Nivel IV (3) = 1.20x
            float multiplier = 1.05f + (0.05f * amplifier);

            float originalDamage = event.getAmount();
            float newDamage = originalDamage * multiplier;

            // The base of 1.05 means amplifier 0 already raises damage; with amplifier 3, 10
            // damage becomes 12.
            event.setAmount(newDamage);
        }
    }
}
