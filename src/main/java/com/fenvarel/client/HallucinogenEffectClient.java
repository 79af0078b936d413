package com.fenvarel.client;

import com.fenvarel.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * This is the milder counterpart of the concentrated toxin handler: it uses the same wobble and
 * FOV formulas with smaller amplitudes and a lower intensity cap.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HallucinogenEffectClient {
    
    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Check for hallucinogen poison effect
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_POISON.get())) return;
        
        // Get the effect instance and its duration
        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_POISON.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_POISON.get()).m_19564_();
        
        // Calculate intensity based on duration and amplifier
        float intensity = Math.min(nauseaDuration / 100.0f, 1.0f);
        // Each amplifier level adds 0.5, so amplifier 0 gives 0.5 at full strength, amplifier 1
        // gives 1.0, and amplifier 3 or higher reaches the 2.0 cap.
        intensity *= (amplifier + 1) * 0.5f;
        
        // Ensure intensity doesn't exceed maximum
        intensity = Mth.m_14036_(intensity, 0.0f, 2.0f);
        
        // Apply the camera wobble
        applyNauseaEffect(event, intensity, nauseaDuration, mc);
    }
    
    private static void applyNauseaEffect(ViewportEvent.ComputeCameraAngles event, float intensity, int nauseaDuration, Minecraft mc) {
        // Wobble amounts scale with intensity
        float wobbleXAmount = 20.0f * intensity; // Horizontal wobble amount
        // This clamp applies only once intensity exceeds 1, so amplifier 1 and above share the
        // same maximum amplitude of 20 degrees.
        wobbleXAmount = Mth.m_14036_(wobbleXAmount, -20.0f, 20.0f);
        float wobbleX = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.15f) * wobbleXAmount;
        
        float wobbleYAmount = 15.0f * intensity; // Vertical wobble amount
        wobbleYAmount = Mth.m_14036_(wobbleYAmount, -15.0f, 15.0f);
        float wobbleY = Mth.m_14089_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.1f) * wobbleYAmount;
        
        float wobbleZAmount = 10.0f * intensity; // Roll wobble amount
        wobbleZAmount = Mth.m_14036_(wobbleZAmount, -10.0f, 10.0f);
        float wobbleZ = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.12f) * wobbleZAmount;
        
        // Ensure we don't have NaN or infinite values
        wobbleX = Float.isFinite(wobbleX) ? wobbleX : 0.0f;
        wobbleY = Float.isFinite(wobbleY) ? wobbleY : 0.0f;
        wobbleZ = Float.isFinite(wobbleZ) ? wobbleZ : 0.0f;
        
        // Apply camera rotation
        event.setPitch(Mth.m_14036_(event.getPitch() + wobbleY, -90.0f, 90.0f));
        event.setYaw(event.getYaw() + wobbleX);
        event.setRoll(Mth.m_14036_(event.getRoll() + wobbleZ, -180.0f, 180.0f));
    }
    
    @SubscribeEvent
    public static void onFOVModifier(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Check for hallucinogen poison effect
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_POISON.get())) return;
        
        // Get effect duration and amplifier
        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_POISON.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_POISON.get()).m_19564_();
        
        // Calculate intensity based on duration and amplifier
        float intensity = Math.min(nauseaDuration / 100.0f, 1.0f);
        
        // The amplitude is 0.15 × (amplifier + 1), which at amplifier 1 is exactly ±0.30 and just
        // fits the 0.7 to 1.3 clamp. Higher amplifiers only flatten the peaks of the wave.
        float fovModifier = 1.0f;
        
        // Breathing wave
        fovModifier += Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.08f) * 0.15f * (amplifier + 1);
        
        // Clamp FOV to prevent extreme distortion
        fovModifier = Mth.m_14036_(fovModifier, 0.7f, 1.3f);
        
        // Apply the FOV modification
        double newFOV = event.getFOV() * fovModifier;
        
        // Clamp to Minecraft's allowed range
        newFOV = Mth.m_14008_(newFOV, 1.0, 179.0);
        
        event.setFOV(newFOV);
    }
}
