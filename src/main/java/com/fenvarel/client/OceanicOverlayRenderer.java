/*
 * Draws a faint dark blue full-screen tint over the HUD while the player has any of five oceanic
 * effects, stronger the more air is missing out of 300. The air value comes from the first effect,
 * in a fixed priority order, that is active and has its key in the player's persistent data;
 * otherwise it comes from m_20146_(). That value is held within 0..300, turned into an opacity,
 * packed as ARGB and filled with blending on.
 */
package com.fenvarel.client;

import com.fenvarel.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class OceanicOverlayRenderer {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        
        // The event fires after every overlay; the tint is drawn once a frame, after the vignette.
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type()) return;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        boolean hasOceanic = mc.f_91074_.m_21023_(ModEffects.OCEANIC_TOXIN.get()) ||
                             mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get()) ||
                             mc.f_91074_.m_21023_(ModEffects.OCEANIC_POISON.get()) ||
                             mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get()) ||
                             mc.f_91074_.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get());
        
        if (!hasOceanic) return;

        int maxAir = 300;
        int storedAir = maxAir;

        // Priority runs from concentrated toxin, then toxin, composed poison and concentrated
        // poison, down to plain poison, so when several effects are active the stronger-named ones
        // win.
        if (mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get()) && mc.f_91074_.getPersistentData().m_128441_("fenvarel:concentrated_oceanic_toxin_air")) {
            storedAir = mc.f_91074_.getPersistentData().m_128451_("fenvarel:concentrated_oceanic_toxin_air");
        } else if (mc.f_91074_.m_21023_(ModEffects.OCEANIC_TOXIN.get()) && mc.f_91074_.getPersistentData().m_128441_("fenvarel:oceanic_toxin_air")) {
            storedAir = mc.f_91074_.getPersistentData().m_128451_("fenvarel:oceanic_toxin_air");
        } else if (mc.f_91074_.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get()) && mc.f_91074_.getPersistentData().m_128441_("fenvarel:composed_oceanic_air")) {
            storedAir = mc.f_91074_.getPersistentData().m_128451_("fenvarel:composed_oceanic_air");
        } else if (mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get()) && mc.f_91074_.getPersistentData().m_128441_("fenvarel:concentrated_oceanic_air")) {
            storedAir = mc.f_91074_.getPersistentData().m_128451_("fenvarel:concentrated_oceanic_air");
        } else if (mc.f_91074_.m_21023_(ModEffects.OCEANIC_POISON.get()) && mc.f_91074_.getPersistentData().m_128441_("fenvarel:oceanic_air")) {
            storedAir = mc.f_91074_.getPersistentData().m_128451_("fenvarel:oceanic_air");
        } else {
            storedAir = mc.f_91074_.m_20146_();
        }
        
        if (storedAir > maxAir) storedAir = maxAir;
        if (storedAir < 0) storedAir = 0;
        
        int missing = maxAir - storedAir;
        
        // Every 30 missing air adds 0.0065 opacity; for example 150 missing gives 0.0325, and 300
        // missing gives 0.065.
        float opacity = (missing / 30f) * 0.0065f;
        
        // Full air means 0 missing and 0 opacity, so nothing is drawn.
        if (opacity <= 0.0f) return;
        
        if (opacity > 0.065f) {
            opacity = 0.065f;
        }
        
        GuiGraphics gfx = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        
        float r = 0.0f; 
        float g = 0.05f;
        float b = 0.25f;
        float a = opacity;

        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        
        // Each channel is scaled to 0..255 and truncated; at opacity 0.065 this gives alpha 16,
        // green 12 and blue 63, that is 0x100C3F.
        int alphaInt = (int) (a * 255) << 24;
        int redInt = (int) (r * 255) << 16;
        int greenInt = (int) (g * 255) << 8;
        int blueInt = (int) (b * 255);
        
        int argb = alphaInt | redInt | greenInt | blueInt;

        gfx.m_280509_(0, 0, width, height, argb);
        
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }
}
