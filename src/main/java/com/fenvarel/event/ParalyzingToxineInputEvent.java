/*
 * While the player has the PARALYZING_TOXINE effect, this client-side movement handler randomly
 * disables movement directions and jumping in windows of 100 ticks. The two static fields hold the
 * current window's end tick and the blocked set, and every call shares them, so one choice lasts
 * until its window ends. On each input update only the blocked directions are cancelled, and the
 * rest of the input is left as it was.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ParalyzingToxineInputEvent {
    /**
     * Tick at which the current blocking window ends. It starts at 0, so the first affected update
     * always rolls a new set.
     */
    private static int blockEndTick = 0;
    // 0: forward, 1: left, 2: backward, 3: right, 4: jump
    private static final boolean[] blockedDirections = new boolean[5];

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Player player = event.getEntity();

        if (!ModEffects.PARALYZING_TOXINE.isPresent()) return;

        if (!player.m_21023_(ModEffects.PARALYZING_TOXINE.get())) {
            return;
        }

        int currentTick = player.f_19797_;

        // A new roll happens once the player's tick value reaches the end tick. For example, tick
        // 250 with end 200 sets the end to 350. Each of the five slots is then blocked on its own
        // with probability 0.15.
        if (currentTick >= blockEndTick) {
            blockEndTick = currentTick + 100;

            for (int i = 0; i < blockedDirections.length; i++) {
                blockedDirections[i] = Math.random() < 0.15;
            }
        }

        Input input = event.getInput();

        // Forward/backward and left/right each share one field, so a sign test picks the slot.
        // Slot 0 clears a positive f_108567_ and slot 2 a negative one; slots 1 and 3 do the same
        // for f_108566_.
        if (blockedDirections[0] && input.f_108567_ > 0) {
            input.f_108567_ = 0;
        }
        if (blockedDirections[2] && input.f_108567_ < 0) {
            input.f_108567_ = 0;
        }
        if (blockedDirections[1] && input.f_108566_ > 0) {
            input.f_108566_ = 0;
        }
        if (blockedDirections[3] && input.f_108566_ < 0) {
            input.f_108566_ = 0;
        }
        if (blockedDirections[4]) {
            input.f_108572_ = false;
        }
    }
}
