/*
 * Adds client-side effects while m_21023_ holds for CONCENTRATED_HALLUCINOGEN_POISON on the local
 * player: camera wobble, a pulsing field of view, a post-processing chain drawn each frame, muted
 * hurt and death sounds, and occasional swaps of the two hand items. Each handler fetches the
 * client itself and returns early when there is no player or the effect check fails, so the
 * handlers do not depend on one another's order. The chain and its cached window size live in
 * static fields shared by onRenderTick, updateShaderGroupSize and updateShaderTime. The chain is
 * built lazily, resized only when the window size changes, and closed when the effect ends or
 * rendering throws.
 */
package com.fenvarel.client;

import com.google.gson.JsonSyntaxException;
import com.fenvarel.effect.ModEffects;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.Minecraft;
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
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registers the static handlers below on the Forge event bus, and only on the client distribution.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedHallucinogenEffectClient {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Post chain definition that createShaderGroup loads on first use.
     */
    private static final ResourceLocation CONCENTRATED_HALLUCINOGEN = new ResourceLocation("fenvarel",
            "shaders/post/concentrated_hallucinogen_light_chain.json");

    /**
     * Wall-clock millisecond timestamp of the last swap roll; starting at 0 makes the first client
     * tick under the effect roll at once.
     */
    private static long lastSwapTime = 0;
    /**
     * Milliseconds between swap rolls, compared against System.currentTimeMillis differences.
     */
    private static final long SWAP_COOLDOWN = 5000;

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            return;
        }

        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get()).m_19564_();

        float intensity = Math.min(nauseaDuration / 100.0F, 1.0F);
        intensity *= (amplifier + 1) * 0.5f * 1.2f;
        intensity = Mth.m_14036_(intensity, 0.0f, 2.4f);

        applyConcentratedNauseaEffect(event, intensity, nauseaDuration, mc);
        preventDamageShake(mc.f_91074_);
    }

    private static void applyConcentratedNauseaEffect(ViewportEvent.ComputeCameraAngles event, float intensity,
            int nauseaDuration, Minecraft mc) {
        // Each axis amplitude is its base (24, 18 or 12) times intensity, bounded by that base.
        // Any intensity above 1 therefore gives the full amplitude; for example, 1.2 * 24 = 28.8
        // is held to 24.
        float wobbleXAmount = 24.0f * intensity;
        wobbleXAmount = Mth.m_14036_(wobbleXAmount, -24.0f, 24.0f);
        // The wobble phase comes from the player's tick count plus the partial tick, so the motion
        // stays smooth within and across ticks. Each axis uses a different
        // rate so the three axes drift out of step.
        float wobbleX = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.15f) * wobbleXAmount;

        float wobbleYAmount = 18.0f * intensity;
        wobbleYAmount = Mth.m_14036_(wobbleYAmount, -18.0f, 18.0f);
        float wobbleY = Mth.m_14089_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.1f) * wobbleYAmount;

        float wobbleZAmount = 12.0f * intensity;
        wobbleZAmount = Mth.m_14036_(wobbleZAmount, -12.0f, 12.0f);
        float wobbleZ = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.12f) * wobbleZAmount;

        // Non-finite wobble values fall back to 0, so a bad angle cannot reach the camera.
        wobbleX = Float.isFinite(wobbleX) ? wobbleX : 0.0f;
        wobbleY = Float.isFinite(wobbleY) ? wobbleY : 0.0f;
        wobbleZ = Float.isFinite(wobbleZ) ? wobbleZ : 0.0f;

        // Pitch is bounded to -90..90 and roll to -180..180, while the yaw offset is added without
        // a bound.
        event.setPitch(Mth.m_14036_(event.getPitch() + wobbleY, -90.0f, 90.0f));
        event.setYaw(event.getYaw() + wobbleX);
        event.setRoll(Mth.m_14036_(event.getRoll() + wobbleZ, -180.0f, 180.0f));
    }

    // Clearing the hurt timer suppresses the vanilla damage camera tilt.
    private static void preventDamageShake(LocalPlayer player) {
        player.f_20916_ = 0;
    }

    @SubscribeEvent
    public static void onFOVModifier(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            return;
        }

        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get()).m_19564_();
        float intensity = Math.min(nauseaDuration / 100.0F, 1.0F);

        // The amplitude of the pulse term is 0.18 * (amplifier + 1): 0.18 at amplifier 0 and 0.36
        // at amplifier 1. At amplifier 1 that matches the 0.64..1.36 bounds, so higher amplifiers
        // only hold the factor at those bounds for longer.
        float fovModifier = 1.0f + Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.08f) * 0.18f * (amplifier + 1);
        fovModifier = Mth.m_14036_(fovModifier, 0.64f, 1.36f);

        // The scaled value is bounded to 1..179 before it is set; for example, a base of 70 times
        // 1.36 gives 95.2.
        double newFOV = event.getFOV() * fovModifier;
        newFOV = Mth.m_14008_(newFOV, 1.0, 179.0);

        event.setFOV(newFOV);
    }

    /**
     * The active chain, or null when none is built; it is owned here and closed before it is
     * discarded.
     */
    private static PostChain concentratedHallucinogenShader = null;
    /**
     * Window size last passed to the chain; 0 forces a resize on the next call.
     */
    private static int lastWidth = 0;
    private static int lastHeight = 0;
    private static PostChain lastShader = null;

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91063_ == null) {
            return;
        }

        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            // Closing and dropping the chain frees its targets and makes it be built again the
            // next time the effect is applied.
            if (concentratedHallucinogenShader != null) {
                concentratedHallucinogenShader.close();
                concentratedHallucinogenShader = null;
            }
            return;
        }

        try {
            // A null result from createShaderGroup leaves the field null, so building is tried
            // again on every render tick until it succeeds.
            if (concentratedHallucinogenShader == null) {
                concentratedHallucinogenShader = createShaderGroup(CONCENTRATED_HALLUCINOGEN);
            }

            if (concentratedHallucinogenShader != null) {

                // A rebuilt chain is a new object, so the cached size is reset and
                // updateShaderGroupSize resends the current window size to it.
                if (lastShader != concentratedHallucinogenShader) {
                    lastShader = concentratedHallucinogenShader;
                    lastWidth = 0;
                    lastHeight = 0;
                }

                updateShaderGroupSize(concentratedHallucinogenShader);
                updateShaderTime(concentratedHallucinogenShader);

                concentratedHallucinogenShader.m_110023_(mc.getPartialTick());
                mc.m_91385_().m_83947_(false);
            }
        } catch (Exception e) {
            // A failure closes and discards the chain, so it is rebuilt on the next render tick.
            if (concentratedHallucinogenShader != null) concentratedHallucinogenShader.close();
            concentratedHallucinogenShader = null;
        }
    }

    /**
     * Returns null when loading throws IOException or JsonSyntaxException; the caller then skips
     * drawing for that frame.
     */
    private static PostChain createShaderGroup(ResourceLocation resourceLocation) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            return new PostChain(mc.m_91097_(), mc.m_91098_(),
                    mc.m_91385_(), resourceLocation);
        } catch (IOException e) {
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            return;
        }

        // The contains("hurt") test already matches the four player hurt names and
        // entity.generic.hurt. Of the exact names, only entity.generic.death adds a sound beyond
        // the two substring tests.
        if (event.getName() != null &&
                (event.getName().contains("damage") ||
                        event.getName().contains("hurt") ||
                        event.getName().equals("entity.player.hurt") ||
                        event.getName().equals("entity.player.hurt_drown") ||
                        event.getName().equals("entity.player.hurt_on_fire") ||
                        event.getName().equals("entity.player.hurt_freeze") ||
                        event.getName().equals("entity.generic.hurt") ||
                        event.getName().equals("entity.generic.death"))) {
            // A null sound on PlaySoundEvent stops that sound from playing.
            event.setSound(null);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        if (!mc.f_91074_.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        // lastSwapTime moves forward whether or not the roll succeeds, so there is at most one 10%
        // roll per 5000 ms. On average that is one swap per about 50 seconds while the effect
        // lasts.
        if (currentTime - lastSwapTime >= SWAP_COOLDOWN) {
            lastSwapTime = currentTime;

            if (Math.random() < 0.1) {
                swapHandItems(mc.f_91074_);
            }
        }
    }

    private static void swapHandItems(LocalPlayer player) {

        // Both stacks are read before either slot is written, so the second write still uses the
        // main-hand item from before the first write.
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

            if (width != lastWidth || height != lastHeight) {
                lastWidth = width;
                lastHeight = height;
                shaderGroup.m_110025_(width, height);
            }
        }
    }

    // Sets the "Time" uniform of the first post pass via reflection; failures are ignored.
    private static void updateShaderTime(PostChain shaderGroup) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || shaderGroup == null) return;

            // Tick count over 20; for example, 600 ticks give 30.0.
            float gameTime = mc.f_91074_.f_19797_ / 20.0f;

            // The fields and methods are looked up by name each frame. Only the first pass gets
            // the value, and the uniform is only set when getUniform returns non-null.
            Field passesField = PostChain.class.getDeclaredField("passes");
            passesField.setAccessible(true);

            @SuppressWarnings("unchecked")
            List<Object> passes = (List<Object>) passesField.get(shaderGroup);
            if (passes != null && !passes.isEmpty()) {
                Object pass = passes.get(0);
                Field programField = pass.getClass().getDeclaredField("program");
                programField.setAccessible(true);
                Object program = programField.get(pass);

                if (program != null) {
                    Method getUniformMethod = program.getClass().getDeclaredMethod("getUniform",
                            String.class);
                    getUniformMethod.setAccessible(true);
                    Object uniform = getUniformMethod.invoke(program, "Time");

                    if (uniform != null) {
                        Method setMethod = uniform.getClass().getDeclaredMethod("set", float.class);
                        setMethod.setAccessible(true);
                        setMethod.invoke(uniform, gameTime);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
