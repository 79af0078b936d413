/*
 * Blinks the first-person hand on and off while the player has the hallucinogen neurotoxin effect:
 * each hand render advances a static counter, and every 200 renders the visibility flag flips,
 * with rendering cancelled while it is false.
 */
package com.fenvarel.client;

import com.fenvarel.effect.ModEffects;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedHallucinogenToxinItemRenderEvent {
    private static final Random RANDOM = new Random();
    /**
     * Counts render calls, not game ticks, so the period follows frame rate: at 100 hand renders
     * per second, the flag flips every 2 seconds.
     */
    private static int visibilityTick = 0;
    /**
     * This flag and the counter are not reset when the effect ends, so a new dose can start with
     * the hand hidden.
     */
    private static boolean isVisible = true;
    
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        // Only affect hallucinogen neurotoxin effect
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return;
        
        // Toggle visibility every 200 hand render calls
        visibilityTick++;
        if (visibilityTick >= 200) {
            visibilityTick = 0;
            isVisible = !isVisible;
        }
        
        // Cancel rendering if not visible
        if (!isVisible) {
            event.setCanceled(true);
        }
    }
}
