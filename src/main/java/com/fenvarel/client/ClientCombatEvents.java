/*
 * Client-side hook that, when the attacker's level has f_46443_ set and the target is a
 * LivingEntity, stores that target through PoisonerCombatTracker.setLastTarget.
 */
package com.fenvarel.client;

import com.fenvarel.FenvaRel;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = FenvaRel.MOD_ID, value = Dist.CLIENT)
public class ClientCombatEvents {

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (event.getEntity().m_9236_().f_46443_ && event.getTarget() instanceof LivingEntity target) {
            PoisonerCombatTracker.setLastTarget(target);
        }
    }
}
