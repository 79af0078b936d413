/*
 * Runs on the client only. While the local player has paralyzing neurotoxin, it rolls a 40% chance
 * every 100 ticks to freeze the view angles for 50 ticks, and it rewrites those angles at each
 * tick end while the freeze lasts. All state is static, so it carries across players and worlds
 * for the life of the client.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class NeurotoxinCameraLockEvent {

    /**
     * Measured against the player's own f_19797_ counter. If that counter starts again lower, no
     * roll happens until it passes lastCheckTick + 100.
     */
    private static int lastCheckTick = 0;
    private static float lockedYaw = 0.0f;
    private static float lockedPitch = 0.0f;
    private static int lockEndTick = 0;
    private static boolean isLocked = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // Solo activo si tiene Paralyzing Neurotoxin
        if (!player.m_21023_(ModEffects.PARALYZING_NEUROTOXIN.get())) return;

        int currentTick = player.f_19797_;

        // Cada 5 segundos (100 ticks) → 40% de probabilidad de bloquear cámara por 50 ticks (2.5s)
        if (currentTick - lastCheckTick >= 100) {
            lastCheckTick = currentTick;
            if (Math.random() < 0.4) {
                lockedYaw = player.m_146908_();
                lockedPitch = player.m_146909_();
                lockEndTick = currentTick + 50;
                isLocked = true;
            }
        }

        // Aplicar congelamiento
        if (isLocked && currentTick < lockEndTick) {
            player.m_146922_(lockedYaw);
            player.m_146926_(lockedPitch);
            // f_19859_ and f_19860_ are written as well as calling the two setters, so both sets
            // of angle fields hold the saved values.
            player.f_19859_ = lockedYaw;
            player.f_19860_ = lockedPitch;
        } else {
            // If the effect ends mid-lock, the early return leaves isLocked true. Once the effect
            // is back, lockEndTick decides whether the old lock still applies.
            isLocked = false;
        }
    }
}
