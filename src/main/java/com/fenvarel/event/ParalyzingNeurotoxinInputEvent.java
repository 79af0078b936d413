/*
 * While a player has paralyzing neurotoxin, it randomly blocks movement directions and jumping in
 * the movement input, and cancels 60% of right-click and attack events. The direction state is
 * static and shared, and it is rolled again in back-to-back 100-tick windows keyed to the player's
 * f_19797_ counter. The isPresent checks make every handler do nothing until the effect's registry
 * entry is present.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.Random;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ParalyzingNeurotoxinInputEvent {

    // Estado
    private static int lastCheckTick = 0;
    /**
     * Index 0 is forward, 1 left, 2 backward, 3 right and 4 jump. Each is drawn on its own at 45%,
     * so all five stay free in about 0.55⁵ ≈ 5% of windows.
     */
    private static boolean[] blockedDirections = new boolean[5]; // 0–3 teclas + 4 jump
    private static int blockEndTick = 0;
    private static final Random RANDOM = new Random();

    // ------------------------------------------------------------
    // Bloquear movimiento WASD + jump en cliente
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Player player = event.getEntity();

        if (!ModEffects.PARALYZING_NEUROTOXIN.isPresent()) return;
        if (!player.m_21023_(ModEffects.PARALYZING_NEUROTOXIN.get())) return;

        int currentTick = player.f_19797_;

        // Cada 100 ticks → 45% de probabilidad de bloquear ~100 ticks (5 segundos); a tick count
        // below the last roll's (a new player object after a respawn) rolls again too.
        if (currentTick >= blockEndTick || currentTick < lastCheckTick) {
            lastCheckTick = currentTick;
            // Windows follow each other directly: a roll at tick 300 holds until tick 400, when
            // the next roll happens.
            blockEndTick = currentTick + 100;

            // 45% por dirección
            for (int i = 0; i < blockedDirections.length; i++) {
                blockedDirections[i] = RANDOM.nextDouble() < 0.45;
            }
        }

        // Si está dentro del bloqueo activo:
        if (currentTick < blockEndTick) {

            Input input = event.getInput();

            // WASD: forward, left, backward, right
            if (blockedDirections[0]) input.f_108567_ = Math.min(input.f_108567_, 0.0f);
            if (blockedDirections[1]) input.f_108566_ = Math.min(input.f_108566_, 0.0f);
            if (blockedDirections[2]) input.f_108567_ = Math.max(input.f_108567_, 0.0f);
            if (blockedDirections[3]) input.f_108566_ = Math.max(input.f_108566_, 0.0f);

            // Jump
            if (blockedDirections[4]) {
                input.f_108572_ = false;
            }
        }
    }

    // ------------------------------------------------------------
    // Bloquear RIGHT CLICK (bloques + items) y ataques
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Both right-click events share handleCancelableClick; onAttackEntity repeats the same
        // checks and the 60% roll inline.
        handleCancelableClick(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        handleCancelableClick(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();

        if (!ModEffects.PARALYZING_NEUROTOXIN.isPresent()) return;
        if (!player.m_21023_(ModEffects.PARALYZING_NEUROTOXIN.get())) return;

        if (RANDOM.nextDouble() < 0.6) {
            event.setCanceled(true);
        }
    }
    private static void handleCancelableClick(Player player, Event event) {

        if (!ModEffects.PARALYZING_NEUROTOXIN.isPresent()) return;
        if (!player.m_21023_(ModEffects.PARALYZING_NEUROTOXIN.get())) return;

        // Each event draws its own number, so about 6 in 10 clicks are canceled, independent of
        // the movement windows.
        if (RANDOM.nextDouble() < 0.6) {
            event.setCanceled(true);
        }
    }
}
