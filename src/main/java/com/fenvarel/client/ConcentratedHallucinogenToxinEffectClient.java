package com.fenvarel.client;

import com.google.gson.JsonSyntaxException;
import com.fenvarel.effect.ModEffects;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registered on the Forge bus for the client only, so every handler here runs only on the client
 * and each one returns early unless the local player has the concentrated toxin effect.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedHallucinogenToxinEffectClient {
    private static final Logger LOGGER = LogManager.getLogger();
    
    // Post-processing chain applied while the effect is active
    private static final ResourceLocation CONCENTRATED_HALLUCINOGEN_TOXIN =
            new ResourceLocation("fenvarel", "shaders/post/concentrated_hallucinogen_medium_chain.json");
    
    // Control variables
    private static long lastSwapTime = 0;
    private static final long SWAP_COOLDOWN = 5000; // 5 seconds in milliseconds
    private static PostChain concentratedHallucinogenToxinShader = null;
    
    // Track screen size changes to resize only when needed
    private static int lastWidth = 0;
    private static int lastHeight = 0;
    private static PostChain lastShader = null;
    
    // Control variables (concentrated toxin variants)
    private static int lastControlSwapTick = 0;
    private static boolean[] swappedControls = new boolean[2]; // [forward/back, jump/strafe]
    private static int controlSwapEndTick = 0;
    private static boolean[] heldInputs = new boolean[2]; // [forward/back, jump/strafe]
    private static int heldInputEndTick = 0;
    private static int heldInputDuration = 0;
    private static final Random RANDOM = new Random();
    
    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Check for concentrated toxin effect
        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) return;
        
        // Get the effect instance and its duration
        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get()).m_19557_();
        // The duration counts down toward zero, so intensity stays at its maximum until the last
        // 100 ticks and then fades out linearly.
        int amplifier = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get()).m_19564_();
        
        // Calculate intensity based on duration and amplifier
        float intensity = Math.min(nauseaDuration / 100.0f, 1.0f);
        // The multipliers combine to 0.5 * 1.2 * 1.3 * 1.3 = 1.014 per amplifier level. At full
        // strength (duration of 100 or more ticks), amplifier 0 gives about 1.01, amplifier 2
        // about 3.04, and amplifier 3 or higher reaches the cap of 4.
        intensity *= (amplifier + 1) * 0.5f * 1.2f * 1.3f * 1.3f;
        
        // Ensure intensity doesn't exceed maximum
        intensity = Mth.m_14036_(intensity, 0.0f, 4.0f); // Higher cap for concentrated effect
        
        // Apply the camera wobble
        applyConcentratedHallucinogenToxinEffect(event, intensity, nauseaDuration, mc);
        
        // Prevent damage shake effect
        preventDamageShake(mc.f_91074_);
    }
    
    /**
     * Yaw, pitch and roll each follow a sine or cosine of the player's tick count at a different
     * rate, so the three axes drift out of phase. Adding the partial tick keeps the motion smooth
     * between game ticks.
     */
    private static void applyConcentratedHallucinogenToxinEffect(ViewportEvent.ComputeCameraAngles event, float intensity, int nauseaDuration, Minecraft mc) {
        // Wobble amounts scale with intensity
        float wobbleXAmount = 26.4f * intensity; // Horizontal wobble amount
        // Intensity is never negative, so in practice this only limits the upper end. It applies
        // once intensity exceeds 1, so any intensity from 1 up to 4 gives the same 26.4 degree
        // amplitude.
        wobbleXAmount = Mth.m_14036_(wobbleXAmount, -26.4f, 26.4f);
        float wobbleX = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.15f) * wobbleXAmount;
        
        float wobbleYAmount = 19.8f * intensity; // Vertical wobble amount
        wobbleYAmount = Mth.m_14036_(wobbleYAmount, -19.8f, 19.8f);
        float wobbleY = Mth.m_14089_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.1f) * wobbleYAmount;
        
        float wobbleZAmount = 13.2f * intensity; // Roll wobble amount
        wobbleZAmount = Mth.m_14036_(wobbleZAmount, -13.2f, 13.2f);
        float wobbleZ = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.12f) * wobbleZAmount;
        
        // Ensure we don't have NaN or infinite values
        wobbleX = Float.isFinite(wobbleX) ? wobbleX : 0.0f;
        wobbleY = Float.isFinite(wobbleY) ? wobbleY : 0.0f;
        wobbleZ = Float.isFinite(wobbleZ) ? wobbleZ : 0.0f;
        
        // Apply camera rotation
        event.setPitch(Mth.m_14036_(event.getPitch() + wobbleY, -90.0f, 90.0f));
        // Yaw is not clamped because it wraps around freely. Pitch and roll are clamped to keep
        // the camera from flipping over.
        event.setYaw(event.getYaw() + wobbleX);
        event.setRoll(Mth.m_14036_(event.getRoll() + wobbleZ, -180.0f, 180.0f));
    }
    
    /**
     * This runs on every camera setup while the effect lasts, so the hurt timer is reset before it
     * can tilt the view.
     */
    private static void preventDamageShake(LocalPlayer player) {
        // Reset the hurt time to prevent damage shake effect
        player.f_20916_ = 0;
    }
    
    @SubscribeEvent
    public static void onFOVModifier(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Check for concentrated toxin effect
        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) return;
        
        // Get effect duration and amplifier
        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get()).m_19564_();
        
        // Calculate intensity based on duration and amplifier
        float intensity = Math.min(nauseaDuration / 100.0f, 1.0f);
        
        // Unlike the camera wobble, the amplitude here comes from the amplifier alone, and
        // intensity is not used. At amplifier 0 the swing is ±0.18; at amplifier 1 or higher,
        // ±0.36 would already reach the 0.64 to 1.36 clamp.
        float fovModifier = 1.0f;
        
        // Breathing wave
        fovModifier += Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.08f) * 0.18f * (amplifier + 1);
        
        // Clamp FOV to prevent extreme distortion
        fovModifier = Mth.m_14036_(fovModifier, 0.64f, 1.36f);
        
        // Apply the FOV modification
        double newFOV = event.getFOV() * fovModifier;
        
        // Clamp to Minecraft's allowed range
        newFOV = Mth.m_14008_(newFOV, 1.0, 179.0);
        
        event.setFOV(newFOV);
    }
    
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) return;

        // Player tick count is used as the clock, so a reroll happens every 100 ticks while the
        // effect is active. If the tick count drops below the last roll (a recreated player
        // entity), the reroll happens at once.
        int currentTick = mc.f_91074_.f_19797_;

        // Roll for new control effects every 5 seconds
        if (currentTick >= controlSwapEndTick || currentTick < lastControlSwapTick) {
            lastControlSwapTick = currentTick;
            controlSwapEndTick = currentTick + 100; // 5 seconds

            if (RANDOM.nextDouble() < 0.25) { // 25% chance to swap controls
                swappedControls[0] = RANDOM.nextBoolean(); // Forward/back
                swappedControls[1] = RANDOM.nextBoolean(); // Jump/strafe
            } else {
                swappedControls[0] = false;
                swappedControls[1] = false;
            }

            // The held-input end tick is set only when a hold starts. Rerolls happen at the same
            // moment the previous hold expires, and a zero duration turns off the held-input
            // block.
            if (RANDOM.nextDouble() < 0.1) { // 10% chance to start held input
                heldInputs[0] = RANDOM.nextBoolean();
                heldInputs[1] = RANDOM.nextBoolean();
                heldInputDuration = 100; // 5 seconds held input
                heldInputEndTick = currentTick + 100;
            } else {
                heldInputs[0] = false;
                heldInputs[1] = false;
                heldInputDuration = 0;
            }
        }

        Input input = event.getInput();

        // Apply control swaps
        if (currentTick < controlSwapEndTick && (swappedControls[0] || swappedControls[1])) {
            if (swappedControls[0]) { // Forward/back inverted
                input.f_108567_ = -input.f_108567_;
            }
            // The jump flag becomes "strafing right" (a strafe value above 0). Strafe becomes 1
            // only if jump was pressed; otherwise the strafe value is left unchanged.
            if (swappedControls[1]) { // Jump swapped with strafe
                boolean tempJump = input.f_108572_;
                input.f_108572_ = (input.f_108566_ > 0);
                input.f_108566_ = tempJump ? 1.0f : input.f_108566_;
            }
        }

        // Apply held inputs
        if (currentTick < heldInputEndTick && heldInputDuration > 0) {
            if (heldInputs[0]) { // Forward/back held randomly
                input.f_108567_ = RANDOM.nextBoolean() ? 1.0f : -1.0f;
            }
            if (heldInputs[1]) { // Jump or strafe held randomly
                if (RANDOM.nextBoolean()) {
                    input.f_108572_ = true;
                } else {
                    input.f_108566_ = 1.0f;
                }
            }
        }
    }
    
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // The shader is applied after the frame has rendered. Binding the main framebuffer
        // afterwards returns output to the screen target.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91063_ == null) return;
        
        // Check for concentrated toxin effect
        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) {
            // The chain is closed and dropped. The next application creates a new chain, which
            // the instance check below detects so it gets resized.
            if (concentratedHallucinogenToxinShader != null) {
                concentratedHallucinogenToxinShader.close();
                concentratedHallucinogenToxinShader = null;
            }
            return;
        }
        
        try {
            if (concentratedHallucinogenToxinShader == null) {
                concentratedHallucinogenToxinShader = createShaderGroup(CONCENTRATED_HALLUCINOGEN_TOXIN);
            }
            
            if (concentratedHallucinogenToxinShader != null) {
                // Force a resize when the shader instance changed
                if (lastShader != concentratedHallucinogenToxinShader) {
                    lastShader = concentratedHallucinogenToxinShader;
                    lastWidth = 0;
                    lastHeight = 0;
                }
                
                // Update screen size only if needed
                updateShaderGroupSize(concentratedHallucinogenToxinShader);
                
                // Update shader time uniform for animation
                updateShaderTime(concentratedHallucinogenToxinShader);
                
                concentratedHallucinogenToxinShader.m_110023_(mc.getPartialTick());
                mc.m_91385_().m_83947_(false);
            }
        } catch (Exception e) {
            // Error handled silently
            if (concentratedHallucinogenToxinShader != null) concentratedHallucinogenToxinShader.close();
            concentratedHallucinogenToxinShader = null;
        }
    }
    
    /**
     * Returns null on a load or parse failure. The render tick then tries again on the next frame,
     * because the field stays null.
     */
    private static PostChain createShaderGroup(ResourceLocation location) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            return new PostChain(
                mc.m_91097_(),
                mc.m_91098_(),
                mc.m_91385_(),
                location
            );
        } catch (IOException | JsonSyntaxException e) {
            // Shader load failed
        }
        return null;
    }
    
    // Mute damage and death sounds while the effect is active
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) return;

        String name = event.getName();
        // Any sound name containing "damage" or "hurt" is muted, which already covers the listed
        // hurt names. "entity.generic.death" is the only exact match that adds anything.
        if (name != null && (name.contains("damage") || name.contains("hurt")
                || name.equals("entity.player.hurt") || name.equals("entity.player.hurt_drown")
                || name.equals("entity.player.hurt_on_fire")
                || name.equals("entity.player.hurt_freeze") || name.equals("entity.generic.hurt")
                || name.equals("entity.generic.death"))) {
            event.setSound(null);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) return;

        // Wall-clock time is used rather than ticks, so the 5 second window keeps advancing even
        // while the game is paused. Each window allows one 10% roll.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSwapTime >= SWAP_COOLDOWN) {
            lastSwapTime = currentTime;
            if (Math.random() < 0.1) {
                swapHandItems(mc.f_91074_);
            }
        }
    }
    
    /**
     * Both stacks are copied before either hand is written, so the second set does not read the
     * item already moved into the first hand. The server is asked to make the same swap.
     */
    private static void swapHandItems(LocalPlayer player) {
        ItemStack mainHandItem = player.m_21205_().m_41777_();
        ItemStack offHandItem = player.m_21206_().m_41777_();
        
        player.m_21008_(InteractionHand.MAIN_HAND, offHandItem);
        player.m_21008_(InteractionHand.OFF_HAND, mainHandItem);
        // The server swaps its hands too, as for the swap-hands key, so both sides keep the same items.
        Minecraft.m_91087_().m_91403_().m_104955_(new ServerboundPlayerActionPacket(
                ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND, BlockPos.f_121853_, Direction.DOWN));
    }
    
    private static void updateShaderGroupSize(PostChain shaderGroup) {
        if (shaderGroup != null) {
            Minecraft mc = Minecraft.m_91087_();
            int width = mc.m_91268_().m_85441_();
            int height = mc.m_91268_().m_85442_();
            
            // Only resize if dimensions actually changed
            if (width != lastWidth || height != lastHeight) {
                lastWidth = width;
                lastHeight = height;
                shaderGroup.m_110025_(width, height);
            }
        }
    }
    
    /**
     * Time is the player's tick count divided by 20, for example 300 ticks gives 15.0 seconds. It
     * is written only to the first pass's "Time" uniform, found by field and method name. If any
     * lookup fails, the exception is swallowed and the uniform keeps its last value.
     */
    private static void updateShaderTime(PostChain shaderGroup) {
        try {
            // Get the current game time in seconds
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || shaderGroup == null) return;
            
            float gameTime = mc.f_91074_.f_19797_ / 20.0f; // Convert ticks to seconds
            
            // Use reflection to access the shader passes
            Field passesField = PostChain.class.getDeclaredField("passes");
            passesField.setAccessible(true);
            List<?> passes = (List<?>) passesField.get(shaderGroup);
            
            if (passes != null && !passes.isEmpty()) {
                // Get the first pass (assuming it's our hallucinogen pass)
                Object pass = passes.get(0);
                
                // Get the program field from the pass
                Field programField = pass.getClass().getDeclaredField("program");
                programField.setAccessible(true);
                Object program = programField.get(pass);
                
                if (program != null) {
                    // Get the "Time" uniform and set its value
                    Method getUniformMethod = program.getClass().getDeclaredMethod("getUniform", String.class);
                    getUniformMethod.setAccessible(true);
                    Object uniform = getUniformMethod.invoke(program, "Time");
                    
                    if (uniform != null) {
                        // Set the uniform value
                        Method setMethod = uniform.getClass().getDeclaredMethod("set", float.class);
                        setMethod.setAccessible(true);
                        setMethod.invoke(uniform, gameTime);
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failed
        }
    }
}
