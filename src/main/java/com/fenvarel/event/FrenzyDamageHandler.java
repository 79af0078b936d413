/*
 * Doubles the damage of every hurt event whose victim has the Frenzy effect by rewriting the
 * event's amount on the Forge game bus.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FrenzyDamageHandler {
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        
        // Si el objetivo tiene Frenzy
        if (victim.m_21023_(ModEffects.FRENZY.get())) {
            // Duplicar el daño recibido
            float originalDamage = event.getAmount();
            // Applies to whatever amount is on the event when this listener runs, so 3.0 becomes
            // 6.0, and any change made by earlier listeners is doubled too.
            float newDamage = originalDamage * 2.0F;
            
            event.setAmount(newDamage);
        }
    }
}
