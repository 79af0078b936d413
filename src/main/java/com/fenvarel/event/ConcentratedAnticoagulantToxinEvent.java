package com.fenvarel.event;

import com.fenvarel.effect.ConcentratedAnticoagulantToxinEffect;
import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Toxin variant: bleeds on the same actions as the poison, plus on horizontal movement, falling
 * hunger and most damage taken.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedAnticoagulantToxinEvent {

    /**
     * Every per-player map below is keyed by UUID and only written while the toxin is active; the
     * ground, position and food entries are dropped while it is not, so a later dose starts fresh.
     */
    private static final Logger LOGGER = LogManager.getLogger();

    // Map pour stocker l'état au sol du joueur (UUID -> étant au sol)
    private static final Map<UUID, Boolean> PLAYER_ON_GROUND = new HashMap<>();

    // Map pour stocker la dernière valeur de faim du joueur (UUID -> dernière valeur)
    private static final Map<UUID, Integer> LAST_FOOD_LEVEL = new HashMap<>();

    // Map pour stocker la dernière position du joueur pour détecter les mouvements (UUID -> dernière position)
    private static final Map<UUID, Vec3> LAST_POSITION = new HashMap<>();

    // Map pour stocker le timer de vérification de mouvement (UUID -> ticks depuis dernière vérification)
    private static final Map<UUID, Integer> MOVEMENT_CHECK_TIMER = new HashMap<>();

    // Intervalle de vérification des mouvements (5 ticks = 0.25 secondes)
    private static final int MOVEMENT_CHECK_INTERVAL = 5;

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Fired once per hand; the main hand's event stands for the click.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Player player = event.getEntity();

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!serverPlayer.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            return;
        }

        // Déclencher le saignement
        ConcentratedAnticoagulantToxinEffect.triggerBleed(serverPlayer);

        // Réinitialiser l'invulnérabilité
        serverPlayer.f_19802_ = 0;
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!serverPlayer.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            return;
        }

        // Déclencher le saignement
        ConcentratedAnticoagulantToxinEffect.triggerBleed(serverPlayer);

        // Réinitialiser l'invulnérabilité
        serverPlayer.f_19802_ = 0;
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!serverPlayer.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            return;
        }

        // Déclencher le saignement
        ConcentratedAnticoagulantToxinEffect.triggerBleed(serverPlayer);

        // Réinitialiser l'invulnérabilité
        serverPlayer.f_19802_ = 0;
    }

    /**
     * Order matters: the combo tick runs first, then jump and landing edges, then the throttled
     * movement check.
     */
    @SubscribeEvent
    public static void onPlayerMovement(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Appeler le tickBleedoutCombo de l'effet à chaque tick
        ConcentratedAnticoagulantToxinEffect.tickBleedoutCombo(player);

        // Vérifier si le joueur a l'effet
        if (!player.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            PLAYER_ON_GROUND.remove(player.m_20148_());
            LAST_POSITION.remove(player.m_20148_());
            return;
        }

        // Jump and landing handling matches the poison handler: unknown players start grounded.
        UUID playerId = player.m_20148_();

        // Vérification du saut
        boolean wasOnGround = PLAYER_ON_GROUND.getOrDefault(playerId, true);
        boolean isNowOnGround = player.m_20096_();

        // Détection du saut : le joueur était au sol et s'en éloigne brusquement avec une vélocité Y positive
        if (wasOnGround && !isNowOnGround && player.m_20184_().f_82480_ > 0.0) {
            ConcentratedAnticoagulantToxinEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }

        // Détection de l'atterrissage
        if (!wasOnGround && isNowOnGround) {
            // Le joueur vient de toucher le sol (atterrissage de saut)
            ConcentratedAnticoagulantToxinEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }

        // Mettre à jour l'état au sol
        PLAYER_ON_GROUND.put(playerId, isNowOnGround);

        // Vérification du mouvement, une fois tous les MOVEMENT_CHECK_INTERVAL ticks
        int currentTimer = MOVEMENT_CHECK_TIMER.getOrDefault(playerId, 0);
        // The counter reaches MOVEMENT_CHECK_INTERVAL on every fifth tick, so movement is sampled
        // every 5 ticks.
        currentTimer++;

        if (currentTimer >= MOVEMENT_CHECK_INTERVAL) {
            currentTimer = 0;

            Vec3 currentPos = player.m_20182_();
            // On the first sample the last position defaults to the current one, giving a distance
            // of 0 and no bleed.
            Vec3 lastPos = LAST_POSITION.getOrDefault(playerId, currentPos);

            // Calculer seulement la distance horizontale (ignorer Y pour les sauts)
            double horizontalDistance = Math.sqrt(
                Math.pow(currentPos.f_82479_ - lastPos.f_82479_, 2) +
                Math.pow(currentPos.f_82481_ - lastPos.f_82481_, 2)
            );

            // Détecter le moindre mouvement horizontal (seuil de 0.010 blocs)
            if (horizontalDistance > 0.01) {
                // Déclencher le saignement
                ConcentratedAnticoagulantToxinEffect.triggerBleed(player);
                player.f_19802_ = 0;
            }

            // Mettre à jour la dernière position
            LAST_POSITION.put(playerId, currentPos);
        }

        // The counter is stored even between checks, so the 5-tick spacing carries over from one
        // tick to the next.
        MOVEMENT_CHECK_TIMER.put(playerId, currentTimer);
    }

    /**
     * A second tick listener: only a drop in food level bleeds; eating, or no change, does not.
     */
    @SubscribeEvent
    public static void onFoodLevelChange(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!player.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            LAST_FOOD_LEVEL.remove(player.m_20148_());
            return;
        }

        UUID playerId = player.m_20148_();
        int currentFoodLevel = player.m_36324_().m_38702_();
        // With no stored value the current level is used, so the first tick never bleeds.
        int lastFoodLevel = LAST_FOOD_LEVEL.getOrDefault(playerId, currentFoodLevel);

        // Si la faim a diminué, déclencher le saignement
        if (currentFoodLevel < lastFoodLevel) {
            ConcentratedAnticoagulantToxinEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }

        // Mettre à jour la valeur de faim
        LAST_FOOD_LEVEL.put(playerId, currentFoodLevel);
    }

    /**
     * Déclenche le saignement quand le joueur prend des dégâts,
     * sauf pour un type de dégâts ignoré.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!player.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            return;
        }

        // Ce type de dégâts ne déclenche pas le saignement
        if (event.getSource().m_276093_(DamageTypes.f_268515_)) {
            return;
        }

        // Déclencher le saignement
        ConcentratedAnticoagulantToxinEffect.triggerBleed(player);
        player.f_19802_ = 0;
    }
}
