/*
 * Client-only wiring. During client setup, a renderer for the concentrated ender pearl entity is
 * registered. On the game event bus, each attack on a living entity is passed to
 * PoisonerCombatTracker as the last target.
 */
package com.fenvarel.event;

import com.fenvarel.client.PoisonerCombatTracker;
import com.fenvarel.client.renderer.ConcentratedEnderpearlRenderer;
import com.fenvarel.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The renderer is registered only if the entity's registry entry is present; otherwise
        // setup skips it.
        if (ModEntities.CONCENTRATED_ENDERPEARL.isPresent()) {
            EntityRenderers.m_174036_(ModEntities.CONCENTRATED_ENDERPEARL.get(), ConcentratedEnderpearlRenderer::new);
        }
    }
    
    @Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT)
    public class ClientCombatEvents {
        
        @SubscribeEvent
        public static void onAttack(AttackEntityEvent event) {
            // An attack is recorded only when the attacker's level has f_46443_ set and the target
            // is a LivingEntity.
            if (event.getEntity().m_9236_().f_46443_) {
                if (event.getTarget() instanceof LivingEntity target) {
                    PoisonerCombatTracker.setLastTarget(target);
                }
            }
        }
    }
}
