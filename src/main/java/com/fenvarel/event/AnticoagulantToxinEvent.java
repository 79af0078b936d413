/*
 * Bleeds a server player under ANTICOAGULANT_TOXIN through AnticoagulantToxinEffect.triggerBleed
 * on many activities: clicks, attacks, jumping upward, landing, walking, losing food, and taking
 * damage of any type but one. Four static maps keyed by player UUID carry the last ground state,
 * position, food level and a tick counter from one tick to the next. Every trigger zeroes f_19802_
 * after the bleed. The per-tick movement handler also calls tickBleedoutCombo for every server
 * player, with or without the toxin.
 */
package com.fenvarel.event;

import com.fenvarel.effect.AnticoagulantToxinEffect;
import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AnticoagulantToxinEvent {

    /**
     * These maps are keyed by player UUID; the ground, position and food entries are dropped while
     * the player is without the toxin, so a later dose does not compare against stale values.
     */
    private static final Map<UUID, Boolean> PLAYER_ON_GROUND = new HashMap<>();
    private static final Map<UUID, Integer> LAST_FOOD_LEVEL = new HashMap<>();
    private static final Map<UUID, Vec3> LAST_POSITION = new HashMap<>();
    /**
     * Counts ticks since the last position sample for each player.
     */
    private static final Map<UUID, Integer> MOVEMENT_CHECK_TIMER = new HashMap<>();

    /**
     * Position is compared every 10 ticks rather than every tick, so movement is measured across a
     * longer span.
     */
    private static final int MOVEMENT_CHECK_INTERVAL = 10;

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {

        // Fired once per hand; the main hand's event stands for the click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        var player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (serverPlayer.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {

            AnticoagulantToxinEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {

        // No hand filter here, unlike the block click, so each hand's item event bleeds
        // separately.
        var player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (serverPlayer.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {

            AnticoagulantToxinEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(net.minecraftforge.event.entity.player.AttackEntityEvent event) {

        var player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (serverPlayer.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {

            AnticoagulantToxinEffect.triggerBleed(serverPlayer);
            serverPlayer.f_19802_ = 0;
        }
    }

    @SubscribeEvent
    public static void onPlayerMovement(LivingEvent.LivingTickEvent event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Placed before the toxin check so it runs on every tick for every server player, even
        // after the toxin has ended.
        AnticoagulantToxinEffect.tickBleedoutCombo(player);

        if (!player.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {
            PLAYER_ON_GROUND.remove(player.m_20148_());
            LAST_POSITION.remove(player.m_20148_());
            return;
        }

        UUID playerId = player.m_20148_();

        // A missing entry counts as grounded, so a player dosed while already rising bleeds at
        // once as if taking off.
        boolean wasOnGround = PLAYER_ON_GROUND.getOrDefault(playerId, true);
        boolean isNowOnGround = player.m_20096_();

        // Take-off needs upward velocity; walking off an edge leaves y at or below 0 and does not
        // count here.
        if (wasOnGround && !isNowOnGround && player.m_20184_().f_82480_ > 0) {
            AnticoagulantToxinEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }

        // Landing bleeds, so one jump costs two bleeds: the take-off and the touchdown.
        if (!wasOnGround && isNowOnGround) {
            AnticoagulantToxinEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }

        // Stored after both checks so the next tick compares against this tick's state.
        PLAYER_ON_GROUND.put(playerId, isNowOnGround);

        int currentTimer = MOVEMENT_CHECK_TIMER.getOrDefault(playerId, 0);
        currentTimer++;

        if (currentTimer >= MOVEMENT_CHECK_INTERVAL) {

            currentTimer = 0;
            Vec3 currentPos = player.m_20182_();
            // With no saved position the current one is used, so the first sample measures 0 and
            // only records the start point.
            Vec3 lastPos = LAST_POSITION.getOrDefault(playerId, currentPos);

            // Only x and z count: moving 0.3 along x and 0.4 along z over the interval gives 0.5,
            // while rising straight up gives 0.
            double horizontalDistance = Math.sqrt(
                    Math.pow(currentPos.f_82479_ - lastPos.f_82479_, 2) +
                            Math.pow(currentPos.f_82481_ - lastPos.f_82481_, 2)
            );

            // Anything at or below 0.01 blocks per ten-tick sample, such as standing still, does
            // not bleed.
            if (horizontalDistance > 0.01) {
                AnticoagulantToxinEffect.triggerBleed(player);
                player.f_19802_ = 0;
            }

            LAST_POSITION.put(playerId, currentPos);
        }

        MOVEMENT_CHECK_TIMER.put(playerId, currentTimer);
    }

    @SubscribeEvent
    public static void onFoodLevelChange(LivingEvent.LivingTickEvent event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (!player.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {
            LAST_FOOD_LEVEL.remove(player.m_20148_());
            return;
        }

        UUID playerId = player.m_20148_();
        int currentFoodLevel = player.m_36324_().m_38702_();
        // The first tick with the toxin compares the level with itself, so it never bleeds.
        int lastFoodLevel = LAST_FOOD_LEVEL.getOrDefault(playerId, currentFoodLevel);

        // Only a drop bleeds; eating raises the level and is simply recorded.
        if (currentFoodLevel < lastFoodLevel) {
            AnticoagulantToxinEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }

        LAST_FOOD_LEVEL.put(playerId, currentFoodLevel);
    }

    @SubscribeEvent
    public static void onPlayerHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (!player.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) return;

        // Hurts whose source has the type DamageTypes.f_268515_ are skipped; every other hurt
        // bleeds.
        if (event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268515_)) return;

        AnticoagulantToxinEffect.triggerBleed(player);
        player.f_19802_ = 0;
    }
}
