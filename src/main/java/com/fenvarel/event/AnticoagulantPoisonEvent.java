/*
 * Makes right-clicks on blocks, right-clicks with items and attacks on entities by a server player
 * under ANTICOAGULANT_POISON each call AnticoagulantPoisonEffect.triggerBleed. After every bleed
 * the player's f_19802_ is set to 0.
 */
package com.fenvarel.event;

import com.fenvarel.effect.AnticoagulantPoisonEffect;
import com.fenvarel.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AnticoagulantPoisonEvent {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {

        // Fired once per hand; the main hand's event stands for the click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        var player = event.getEntity();
        // Only a ServerPlayer passes, so the bleed is never run on a client copy.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (serverPlayer.m_21023_(ModEffects.ANTICOAGULANT_POISON.get())) {

            AnticoagulantPoisonEffect.triggerBleed(serverPlayer);
            // Zeroed after the bleed, the same step every handler here repeats.
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {

        // No hand filter here, so each hand's item event with the poison present causes its own
        // bleed.
        var player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (serverPlayer.m_21023_(ModEffects.ANTICOAGULANT_POISON.get())) {

            AnticoagulantPoisonEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(net.minecraftforge.event.entity.player.AttackEntityEvent event) {

        // Fires when the player starts an attack, before any damage is dealt, so even an attack
        // that misses or is cancelled later still bleeds.
        var player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (serverPlayer.m_21023_(ModEffects.ANTICOAGULANT_POISON.get())) {

            AnticoagulantPoisonEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }
}
