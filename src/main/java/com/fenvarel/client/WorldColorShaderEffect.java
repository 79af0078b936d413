package com.fenvarel.client;

import com.fenvarel.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Effect de modification de couleur pour le Concentrated Hallucinogen.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class WorldColorShaderEffect {
    
    /**
     * Read through getWorldTimeMultiplier; stays at its last value once the effect ends, because
     * the early returns below skip the update.
     */
    private static float worldTimeMultiplier = 1.0f;
    
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        // Vérifie si le joueur a Concentrated Hallucinogen
        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            return;
        }
        
        // Calcule l'intensité basée sur la durée et le niveau
        int duration = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get()).m_19564_();
        
        // Intensité selon la durée restante, plafonnée à 1 au-delà de 100 ticks
        float intensity = Math.min(duration / 100.0f, 1.0f);
        intensity *= (amplifier + 1) * 0.5f; // Facteur par niveau
        
        // Maps intensity onto a multiplier of at least 1.0; intensity 1.0 gives 1.5.
        worldTimeMultiplier = 1.0f + (intensity * 0.5f);
        
        applyDynamicLighting(mc, intensity);
    }
    
    private static void applyDynamicLighting(Minecraft mc, float intensity) {
        GameRenderer gameRenderer = mc.f_91063_;
    }
    
    /**
     * Retourne le multiplicateur de vitesse du monde.
     */
    public static float getWorldTimeMultiplier() {
        return worldTimeMultiplier;
    }
}
