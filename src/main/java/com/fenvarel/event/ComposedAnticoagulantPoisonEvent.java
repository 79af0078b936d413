/*
 * While a server player has the composed anticoagulant poison effect, several actions call
 * ComposedAnticoagulantPoisonEffect.triggerBleed and then zero the player's f_19802_. These
 * actions are main-hand block clicks, item clicks, attacks, jumping, landing, a drop in food
 * level, and being hurt by any damage type except f_268515_. The jump and food checks run every
 * living tick and compare against the previous tick's value held in two UUID-keyed maps. The
 * ServerPlayer checks restrict every handler to the server side.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ComposedAnticoagulantPoisonEffect;
import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ComposedAnticoagulantPoisonEvent {

    /**
     * Per-player state is kept in maps keyed by UUID, and an entry is dropped while the player is
     * without the effect.
     */
    private static final Map<UUID, Boolean> PLAYER_ON_GROUND = new HashMap<>();
    /**
     * Food level seen on the player's previous tick. Like the ground map, it is cleared whenever
     * the effect is absent.
     */
    private static final Map<UUID, Integer> LAST_FOOD_LEVEL = new HashMap<>();

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Fired once per hand; the main hand's event stands for the click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();
        if (player instanceof ServerPlayer serverPlayer && 
            serverPlayer.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
            ComposedAnticoagulantPoisonEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer serverPlayer && 
            serverPlayer.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
            ComposedAnticoagulantPoisonEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer serverPlayer && 
            serverPlayer.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
            ComposedAnticoagulantPoisonEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onPlayerMovement(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!player.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
                PLAYER_ON_GROUND.remove(player.m_20148_());
                return;
            }
            
            UUID playerId = player.m_20148_();
            // A player with no entry counts as grounded, so being airborne and rising on the first
            // tracked tick reads as a jump.
            boolean wasOnGround = PLAYER_ON_GROUND.getOrDefault(playerId, true);
            boolean isNowOnGround = player.m_20096_();
            
            if (wasOnGround && !isNowOnGround) {
                // Leaving the ground counts as a jump only when vertical velocity is upward.
                // Stepping off a ledge is caught later, on landing.
                if (player.m_20184_().f_82480_ > 0) {
                    ComposedAnticoagulantPoisonEffect.triggerBleed(player);
                    player.f_19802_ = 0;
                }
            }
            
            if (!wasOnGround && isNowOnGround) {
                ComposedAnticoagulantPoisonEffect.triggerBleed(player);
                player.f_19802_ = 0;
            }
            
            // The state is kept only while the effect is active, so a new dose starts from the
            // grounded default.
            PLAYER_ON_GROUND.put(playerId, isNowOnGround);
        }
    }

    @SubscribeEvent
    public static void onFoodLevelChange(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!player.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
                LAST_FOOD_LEVEL.remove(player.m_20148_());
                return;
            }
            
            UUID playerId = player.m_20148_();
            int currentFoodLevel = player.m_36324_().m_38702_();
            // Defaulting to the current value means the first tracked tick never triggers. Only a
            // fall counts: 18 to 17 triggers, while eating from 17 to 20 just updates the stored
            // value.
            int lastFoodLevel = LAST_FOOD_LEVEL.getOrDefault(playerId, currentFoodLevel);
            
            if (currentFoodLevel < lastFoodLevel) {
                ComposedAnticoagulantPoisonEffect.triggerBleed(player);
                player.f_19802_ = 0;
            }
            
            LAST_FOOD_LEVEL.put(playerId, currentFoodLevel);
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!player.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
                return;
            }
            
            // Damage of type f_268515_ is ignored; any other hurt while the effect is active
            // triggers a bleed.
            if (event.getSource().m_276093_(DamageTypes.f_268515_)) {
                return;
            }
            
            ComposedAnticoagulantPoisonEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }
    }
}
