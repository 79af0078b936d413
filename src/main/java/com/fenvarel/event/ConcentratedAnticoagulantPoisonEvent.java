package com.fenvarel.event;

import com.fenvarel.effect.ConcentratedAnticoagulantPoisonEffect;
import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Each handler makes a player under concentrated anticoagulant poison bleed on a right-click on a
 * block or with an item, an attack, a jump or a landing.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedAnticoagulantPoisonEvent {

    // Map pour stocker l'état au sol du joueur (UUID -> étant au sol)
    private static final Map<UUID, Boolean> PLAYER_ON_GROUND = new HashMap<>();

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Fired once per hand; the main hand's event stands for the click.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Player player = event.getEntity();

        // Only server players bleed, so client-side copies of these events do nothing.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!serverPlayer.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get())) {
            return;
        }

        // Déclencher le saignement
        ConcentratedAnticoagulantPoisonEffect.triggerBleed(serverPlayer);

        // Réinitialiser l'invulnérabilité
        serverPlayer.f_19802_ = 0;
    }

    /**
     * Same bleed rule as the right-click on a block, for using an item.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!serverPlayer.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get())) {
            return;
        }

        // Déclencher le saignement
        ConcentratedAnticoagulantPoisonEffect.triggerBleed(serverPlayer);

        // Réinitialiser l'invulnérabilité
        serverPlayer.f_19802_ = 0;
    }

    /**
     * Same bleed rule, fired when the player attacks an entity.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!serverPlayer.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get())) {
            return;
        }

        // Déclencher le saignement
        ConcentratedAnticoagulantPoisonEffect.triggerBleed(serverPlayer);

        // Réinitialiser l'invulnérabilité
        serverPlayer.f_19802_ = 0;
    }

    /**
     * Runs every living tick; the per-player ground state set here is what turns ticks into jump
     * and landing edges.
     */
    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Vérifier si le joueur a l'effet
        if (!player.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get())) {
            // Without the effect the ground state is dropped, so a later dose starts fresh.
            PLAYER_ON_GROUND.remove(player.m_20148_());
            return;
        }

        UUID playerId = player.m_20148_();
        // An unknown player counts as grounded, so a first tick spent in the air with upward speed
        // already counts as a jump.
        boolean wasOnGround = PLAYER_ON_GROUND.getOrDefault(playerId, true);
        boolean isNowOnGround = player.m_20096_();

        // Détection du saut : le joueur était au sol et s'en éloigne brusquement
        // (on détecte quand il quitte le sol avec une vélocité Y positive)
        if (wasOnGround && !isNowOnGround && player.m_20184_().f_82480_ > 0.0) {
            ConcentratedAnticoagulantPoisonEffect.triggerBleed(player);
            // Zeroing the invulnerability timer after each bleed lets the next hit land at once
            // instead of being absorbed.
            player.f_19802_ = 0;
        }

        // Détection de l'atterrissage
        if (!wasOnGround && isNowOnGround) {
            // Le joueur vient de toucher le sol (atterrissage de saut)
            ConcentratedAnticoagulantPoisonEffect.triggerBleed(player);
            player.f_19802_ = 0;
        }

        // Mettre à jour l'état au sol
        PLAYER_ON_GROUND.put(playerId, isNowOnGround);
    }
}
