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
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HallucinogenNeurotoxinEffectClient {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final ResourceLocation HALLUCINOGEN_NEUROTOXIN = new ResourceLocation("fenvarel", "shaders/post/concentrated_hallucinogen_intense_chain.json");
    private static long lastSwapTime = 0;
    private static final long SWAP_COOLDOWN = 5000; // 5 seconds cooldown between swaps
    private static PostChain hallucinogenNeurotoxinShader = null;
    private static int lastWidth = 0;
    private static int lastHeight = 0;
    private static PostChain lastShader = null;

    // Control swap state
    private static int lastControlSwapTick = 0;
    private static boolean[] swappedControls = new boolean[2]; // [0] for left-right, [1] for jump-move
    private static int controlSwapEndTick = 0;

    // Held input state
    private static boolean[] heldInputs = new boolean[2]; // [0] for left-right, [1] for jump-move
    private static int heldInputEndTick = 0;
    private static int heldInputDuration = 0;

    // Visibility state
    private static int visibilityTick = 0;
    private static boolean isVisible = true;

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        // Intensity is min(duration/100, 1) times (amplifier+1) times about 1.17; for example
        // amplifier 1 with 200 ticks left gives 1 * 2 * 1.17 ≈ 2.33, which is under the clamp of
        // 5.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return;

        // Get the duration of hallucinogen neurotoxin effect
        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get()).m_19557_();

        // Get the amplifier level (0-based index, so add 1 for actual level)
        int amplifier = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get()).m_19564_();

        // Calculate base intensity based on duration
        float intensity = Math.min(nauseaDuration / 100.0F, 1.0F);

        // Scale intensity based on amplifier level
        intensity *= (amplifier + 1) * 0.5F * 1.2F * 1.3F * 1.3F * 1.15F;

        // Clamp the intensity to a maximum value
        intensity = Mth.m_14036_(intensity, 0.0F, 5.0F);

        // The effect is re-read every frame, so once it expires this handler returns early and the
        // camera goes back to normal with no state to reset.
        applyHallucinogenNeurotoxinEffect(event, intensity, nauseaDuration, mc);

        // Prevent any damage-related shaking
        preventDamageShake(mc.f_91074_);
    }

    /**
     * Wobble phase follows the player's tick count plus partial tick, so the camera sways
     * smoothly between ticks and the sway slows to nothing only when the effect ends. Intensity
     * reaches up to 5, so the amplitude clamps cap each axis at its 1x size; for example intensity
     * 2 gives 60.72, clamped to 30.36 degrees of yaw.
     */
    private static void applyHallucinogenNeurotoxinEffect(ViewportEvent.ComputeCameraAngles event, float intensity, int nauseaDuration, Minecraft mc) {
        // Calculate bounded wobble values oscillating with the player's tick count
        float wobbleXAmount = 30.36F * intensity;
        wobbleXAmount = Mth.m_14036_(wobbleXAmount, -30.36F, 30.36F);
        float wobbleX = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.15F) * wobbleXAmount;

        float wobbleYAmount = 22.77F * intensity;
        wobbleYAmount = Mth.m_14036_(wobbleYAmount, -22.77F, 22.77F);
        float wobbleY = Mth.m_14089_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.1F) * wobbleYAmount;

        float wobbleZAmount = 15.18F * intensity;
        wobbleZAmount = Mth.m_14036_(wobbleZAmount, -15.18F, 15.18F);
        float wobbleZ = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.12F) * wobbleZAmount;

        // Replace non-finite values with zero
        wobbleX = Float.isFinite(wobbleX) ? wobbleX : 0;
        wobbleY = Float.isFinite(wobbleY) ? wobbleY : 0;
        wobbleZ = Float.isFinite(wobbleZ) ? wobbleZ : 0;

        // Pitch stays within plus or minus 90 so the view never flips over the vertical; yaw is
        // left unbounded because it wraps naturally.
        event.setPitch(Mth.m_14036_(event.getPitch() + wobbleY, -90.0F, 90.0F));
        event.setYaw(event.getYaw() + wobbleX);
        event.setRoll(Mth.m_14036_(event.getRoll() + wobbleZ, -180.0F, 180.0F));
    }

    /**
     * Runs every camera frame while the effect is active, so the hurt timer stays at zero and the
     * vanilla hurt shake never stacks on the wobble.
     */
    private static void preventDamageShake(LocalPlayer player) {
        // Reset hurt time to prevent damage-related shaking
        player.f_20916_ = 0;
    }

    @SubscribeEvent
    public static void onFOVModifier(ViewportEvent.ComputeFov event) {
        // The sine term scales with amplifier+1, so at amplifier 1 it would swing by plus or minus
        // 0.36; the clamp to 0.64 to 1.36 caps higher levels at the same range.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return;

        // Get the duration of hallucinogen neurotoxin effect
        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get()).m_19557_();

        // Get the amplifier level (0-based index, so add 1 for actual level)
        int amplifier = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get()).m_19564_();

        // Calculate base intensity based on duration
        float intensity = Math.min(nauseaDuration / 100.0F, 1.0F);

        // Calculate FOV modifier oscillating with the player's tick count
        float fovModifier = 1.0F + Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.08F) * 0.18F * (amplifier + 1);

        // Limit the FOV variation
        fovModifier = Mth.m_14036_(fovModifier, 0.64F, 1.36F);

        // Get the current FOV before our modification
        double currentFOV = event.getFOV();

        // Apply our modification
        double newFOV = currentFOV * fovModifier;

        // Keep the FOV within a valid range
        newFOV = Mth.m_14008_(newFOV, 1.0, 179.0);

        // Set the new FOV
        event.setFOV(newFOV);
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return;

        // Hide the crosshair and experience bar
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type() ||
                event.getOverlay() == VanillaGuiOverlay.EXPERIENCE_BAR.type()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return;

        // The player's tick count is the clock for the swap windows; these timers are static, so a
        // count below the last roll comes from a recreated player entity and rolls again at once.
        int currentTick = mc.f_91074_.f_19797_;

        // Check for control swap (every 100 ticks)
        if (currentTick >= controlSwapEndTick || currentTick < lastControlSwapTick) {
            lastControlSwapTick = currentTick;
            controlSwapEndTick = currentTick + 100;

            // 40% chance to enable swapped controls
            if (RANDOM.nextDouble() < 0.4) {
                swappedControls[0] = RANDOM.nextBoolean(); // left-right swap
                swappedControls[1] = RANDOM.nextBoolean(); // jump-move swap
            } else {
                swappedControls[0] = false;
                swappedControls[1] = false;
            }

            // 10% chance to enable held inputs
            if (RANDOM.nextDouble() < 0.1) {
                heldInputs[0] = RANDOM.nextBoolean(); // left-right held
                heldInputs[1] = RANDOM.nextBoolean(); // jump-move held
                heldInputDuration = 100; // Hold for 100 ticks
                // The held window starts and ends with the swap window because both span 100 ticks
                // from the same tick.
                heldInputEndTick = currentTick + 100;
            } else {
                heldInputs[0] = false;
                heldInputs[1] = false;
                heldInputDuration = 0;
            }
        }

        Input input = event.getInput();

        // Apply swapped controls if active
        if (currentTick < controlSwapEndTick && (swappedControls[0] || swappedControls[1])) {
            if (swappedControls[0]) {
                // Swap left-right
                input.f_108566_ = -input.f_108566_;
            }
            if (swappedControls[1]) {
                // Swap jump-move
                boolean tempJump = input.f_108572_;
                input.f_108572_ = input.f_108567_ > 0;
                input.f_108567_ = tempJump ? 1.0F : input.f_108567_;
            }
        }

        // Apply held inputs if active
        if (currentTick < heldInputEndTick && heldInputDuration > 0) {
            if (heldInputs[0]) {
                // Hold left-right
                input.f_108566_ = RANDOM.nextBoolean() ? 1.0F : -1.0F;
            }
            if (heldInputs[1]) {
                // Hold jump-move
                if (RANDOM.nextBoolean()) {
                    input.f_108572_ = true;
                } else {
                    input.f_108567_ = 1.0F;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91063_ == null) return;

        // The chain is closed and dropped to free its targets; it will be rebuilt from the
        // resource the next time the effect is present.
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
            if (hallucinogenNeurotoxinShader != null) {
                hallucinogenNeurotoxinShader.close();
                hallucinogenNeurotoxinShader = null;
            }
            return;
        }

        try {
            // Initialize shader if needed
            if (hallucinogenNeurotoxinShader == null) {
                hallucinogenNeurotoxinShader = createShaderGroup(HALLUCINOGEN_NEUROTOXIN);
            }

            if (hallucinogenNeurotoxinShader != null) {
                // Reset size tracking when shader changes
                if (lastShader != hallucinogenNeurotoxinShader) {
                    lastShader = hallucinogenNeurotoxinShader;
                    lastWidth = 0;
                    lastHeight = 0;
                }

                updateShaderGroupSize(hallucinogenNeurotoxinShader);
                updateShaderTime(hallucinogenNeurotoxinShader);
                // The post chain draws into its own targets, so the main target must be bound
                // again afterwards or later rendering goes astray.
                hallucinogenNeurotoxinShader.m_110023_(mc.getPartialTick());

                // Rebind the main render target for writing
                mc.m_91385_().m_83947_(false);
            }
        } catch (Exception e) {
            // Any failure closes and clears the chain, so the next frame builds it again instead of
            // reusing a broken one.
            if (hallucinogenNeurotoxinShader != null) hallucinogenNeurotoxinShader.close();
            hallucinogenNeurotoxinShader = null;
        }
    }

    /**
     * Returns null when the resource is missing or malformed; the caller retries every frame until
     * loading succeeds.
     */
    private static PostChain createShaderGroup(ResourceLocation shader) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            return new PostChain(mc.m_91097_(), mc.m_91098_(), mc.m_91385_(), shader);
        } catch (IOException | JsonSyntaxException e) {
            // Shader loading failed, will retry next frame
            return null;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return;

        // Check if enough time has passed since last swap attempt
        long currentTime = System.currentTimeMillis();
        // The cooldown uses wall-clock milliseconds, so attempts keep the same pace even when the
        // client tick rate drops; each attempt has a 10% chance to swap.
        if (currentTime - lastSwapTime >= SWAP_COOLDOWN) {
            lastSwapTime = currentTime;

            // 10% chance to swap items
            if (Math.random() < 0.1) {
                swapHandItems(mc.f_91074_);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return;

        // Increment visibility tick
        visibilityTick++;

        // Reset counter and toggle visibility every 10 hand renders
        if (visibilityTick >= 10) {
            visibilityTick = 0;
            isVisible = !isVisible;
        }

        // Cancel hand rendering if not visible
        if (!isVisible) {
            event.setCanceled(true);
        }
    }

    /**
     * Both stacks are copied before either hand is set, so the second set does not pick up the
     * stack the first one just placed. The server is asked to make the same swap.
     */
    private static void swapHandItems(LocalPlayer player) {
        // Get copies of both items
        ItemStack mainHandItem = player.m_21205_().m_41777_();
        ItemStack offHandItem = player.m_21206_().m_41777_();

        // Swap them
        player.m_21008_(InteractionHand.MAIN_HAND, offHandItem);
        player.m_21008_(InteractionHand.OFF_HAND, mainHandItem);
        // The server swaps its hands too, as for the swap-hands key, so both sides keep the same items.
        Minecraft.m_91087_().m_91403_().m_104955_(new ServerboundPlayerActionPacket(
                ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND, BlockPos.f_121853_, Direction.DOWN));
    }

    private static void updateShaderGroupSize(PostChain shader) {
        if (shader != null) {
            Minecraft mc = Minecraft.m_91087_();
            int width = mc.m_91268_().m_85441_();
            int height = mc.m_91268_().m_85442_();

            // Only update if size changed
            if (width != lastWidth || height != lastHeight) {
                lastWidth = width;
                lastHeight = height;
                shader.m_110025_(width, height);
            }
        }
    }

    private static void updateShaderTime(PostChain shader) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || shader == null) return;

            // Time is measured in seconds of player ticks at 20 ticks per second; for example 400
            // ticks gives 20.0.
            float gameTime = mc.f_91074_.f_19797_ / 20.0F;

            // Use reflection to access the private 'passes' field
            Field passesField = PostChain.class.getDeclaredField("passes");
            passesField.setAccessible(true);
            List<?> passes = (List<?>) passesField.get(shader);  // Get list of PostPass objects

            if (passes != null && !passes.isEmpty()) {
                // Access the first pass (we assume the first pass contains the 'Time' uniform)
                Object pass = passes.get(0);

                // Use reflection to access the private 'program' field of PostPass
                Field programField = pass.getClass().getDeclaredField("program");
                programField.setAccessible(true);
                Object program = programField.get(pass);

                if (program != null) {
                    // Use reflection to access the 'getUniform' method of the shader program
                    Method getUniformMethod = program.getClass().getDeclaredMethod("getUniform", String.class);
                    getUniformMethod.setAccessible(true);
                    Object uniform = getUniformMethod.invoke(program, "Time");

                    if (uniform != null) {
                        // Use reflection to set the 'Time' uniform value
                        Method setMethod = uniform.getClass().getDeclaredMethod("set", float.class);
                        setMethod.setAccessible(true);
                        setMethod.invoke(uniform, gameTime);
                    }
                }
            }

        } catch (Exception e) {
            // Reflection failures are ignored
        }
    }
}
