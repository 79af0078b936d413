package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.Random;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * ConcentratedParalyzingToxinInputEvent
 *
 * Handles input blocking for the "concentrated_paralyzing_toxin" status effect.
 * While affected by the effect:
 *  - Each movement restriction and jumping is blocked with a 35% chance per 2-second cycle
 *  - Attacks, block interactions and item use are cancelled with a 40% chance per attempt
 *
 * The movement check is recalculated every 2 seconds (40 ticks).
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedParalyzingToxinInputEvent {

    // Last check tick
    private static int lastCheckTick = 0;

    // Restrictions active in the current 2-second cycle
    // [0]-[3] = movement impulse restrictions, [4] = jump
    private static boolean[] blockedDirections = new boolean[5];

    // Random number generator
    private static final Random RANDOM = new Random();

    // Tick when current blocking ends
    private static int blockEndTick = 0;

    /**
     * Handle movement input of the local player.
     * Recalculates the blocked movements every 2 seconds (40 ticks).
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Client-only handler; the state below is static and shared, which fits the single local
        // player.
        Player player = event.getEntity();

        // Check if effect exists and player has it
        if (!ModEffects.CONCENTRATED_PARALYZING_TOXIN.isPresent()) return;
        if (!player.m_21023_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get())) return;

        // Tick count of the player; it restarts when a respawn creates a new player object, and
        // dropping below the last check then starts a new cycle.
        int currentTick = player.f_19797_;

        // Check if we need to recalculate (every 2 seconds)
        if (currentTick >= blockEndTick || currentTick < lastCheckTick) {
            // Read above to spot a restarted tick count.
            lastCheckTick = currentTick;
            // A new roll happens only while the effect is active, so after a gap the first input
            // rerolls straight away.
            blockEndTick = currentTick + 40; // 2 seconds (40 ticks)

            // Calculate new blocking for the next 2 seconds
            // Each restriction gets an independent chance
            for (int i = 0; i < blockedDirections.length; i++) {
                // Each slot rolls on its own, so about 0.35 to the fifth power, roughly 0.5%, of
                // cycles block everything.
                blockedDirections[i] = RANDOM.nextDouble() < 0.35; // 35% chance per direction
            }
        }

        // Apply blocking if active in current cycle
        if (currentTick < blockEndTick) {
            Input input = event.getInput();

            // Block first impulse axis entirely
            if (blockedDirections[0]) {
                input.f_108567_ = 0.0f;
            }

            // Block second impulse axis entirely
            if (blockedDirections[1]) {
                input.f_108566_ = 0.0f;
            }

            // Block positive direction on first impulse axis
            if (blockedDirections[2]) {
                // Clamps only positive input, so backward or opposite movement still works unless
                // slot 0 also zeroed the axis.
                input.f_108567_ = Math.min(input.f_108567_, 0.0f);
            }

            // Block positive direction on second impulse axis
            if (blockedDirections[3]) {
                input.f_108566_ = Math.min(input.f_108566_, 0.0f);
            }

            // Block jumping
            if (blockedDirections[4]) {
                input.f_108572_ = false;
            }
        }
    }

    /**
     * Handle block interaction input.
     * Cancels block interaction with 40% chance.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();

        // Check if effect exists and player has it
        if (!ModEffects.CONCENTRATED_PARALYZING_TOXIN.isPresent()) return;
        if (!player.m_21023_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get())) return;

        // 40% chance to cancel the right-click with block
        if (Math.random() < 0.4) {
            event.setCanceled(true);
        }
    }

    /**
     * Handle item interaction input.
     * Cancels item use with 40% chance.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();

        // Check if effect exists and player has it
        if (!ModEffects.CONCENTRATED_PARALYZING_TOXIN.isPresent()) return;
        if (!player.m_21023_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get())) return;

        // 40% chance to cancel the right-click with item
        if (Math.random() < 0.4) {
            event.setCanceled(true);
        }
    }

    /**
     * Handle attack input.
     * Cancels attack with 40% chance.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();

        // Check if effect exists and player has it
        if (!ModEffects.CONCENTRATED_PARALYZING_TOXIN.isPresent()) return;
        if (!player.m_21023_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get())) return;

        // 40% chance to cancel the attack
        if (Math.random() < 0.4) {
            event.setCanceled(true);
        }
    }
}
