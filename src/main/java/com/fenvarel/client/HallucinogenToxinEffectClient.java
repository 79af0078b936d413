/*
 * While the local player has HALLUCINOGEN_TOXIN, these client event handlers sway the camera and
 * FOV, hide the crosshair, scramble movement input, mute damage sounds, run a post-processing
 * shader chain and now and then swap the held items. Every handler returns early when there is no
 * player or the effect is absent, so nothing here acts on an unaffected player. The state kept
 * between calls is static: the lazily built PostChain and the window size it was last given, the
 * 100-tick control-swap window, and the hand-swap timer. On the END phase of each render tick the
 * chain is built, resized, given its time and processed, in that order, and it is closed once the
 * effect is gone.
 */
package com.fenvarel.client;

import com.google.gson.JsonSyntaxException;
import com.fenvarel.effect.ModEffects;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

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
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HallucinogenToxinEffectClient {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Post-chain JSON handed to the PostChain constructor in createShaderGroup.
     */
    private static final ResourceLocation HALLUCINOGEN_TOXIN = 
        new ResourceLocation("fenvarel", "shaders/post/concentrated_hallucinogen_medium_chain.json");
    /**
     * Wall-clock milliseconds of the last hand-swap roll, not of the last actual swap, so a roll
     * is spent every 5000 ms even when it fails; at 10% per roll that averages one swap per 50
     * seconds of effect.
     */
    private static long lastSwapTime = 0;
    private static final long SWAP_COOLDOWN = 5000;
    private static long lastDropCheckTime = 0;
    private static final long DROP_CHECK_COOLDOWN = 5000;
    /**
     * Loaded lazily on the first render tick with the effect and closed and reset to null when the
     * effect ends or rendering throws, which forces a reload next time.
     */
    private static PostChain hallucinogenToxinShader = null;
    /**
     * Size last pushed to the current chain; both are reset to 0 when a different chain appears,
     * so that chain is resized on its first frame.
     */
    private static int lastWidth = 0;
    private static int lastHeight = 0;
    /**
     * Identity of the chain the cached size belongs to, compared by reference.
     */
    private static PostChain lastShader = null;
    /**
     * Tick of the last control roll, with swappedControls[0] inverting strafe and
     * swappedControls[1] swapping jump and forward until controlSwapEndTick, which is 100 ticks
     * after the roll.
     */
    private static int lastControlSwapTick = 0;
    private static boolean[] swappedControls = new boolean[2];
    private static int controlSwapEndTick = 0;
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) return;

        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_TOXIN.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_TOXIN.get()).m_19564_();
        // Intensity comes from the remaining duration, capped at 1 once it reaches 100, times 0.78
        // per amplifier level plus one; for example duration 50 and amplifier 1 give 0.5 * 2 *
        // 0.78 = 0.78, and a full duration at amplifier 3 gives 3.12 before the 0..3 bounds.
        float intensity = Math.min(nauseaDuration / 100f, 1.0f);
        intensity *= (amplifier + 1) * 0.5f * 1.2f * 1.3f;
        intensity = Mth.m_14036_(intensity, 0.0f, 3.0f);

        applyHallucinogenToxinEffect(event, intensity, nauseaDuration, mc);
        
        preventDamageShake(mc.f_91074_);
    }

    /**
     * Each axis is driven by the tick count plus partial tick at its own rate (0.15, 0.1, 0.12),
     * so the three sways drift out of step; intensity can reach 3, so 24 * intensity can reach 72
     * before the ±24 bounds apply.
     */
    private static void applyHallucinogenToxinEffect(ViewportEvent.ComputeCameraAngles event, float intensity, int nauseaDuration, Minecraft mc) {
        float wobbleXAmount = 24.0f * intensity;
        wobbleXAmount = Mth.m_14036_(wobbleXAmount, -24.0f, 24.0f);
        float wobbleX = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.15f) * wobbleXAmount;
        
        float wobbleYAmount = 18.0f * intensity;
        wobbleYAmount = Mth.m_14036_(wobbleYAmount, -18.0f, 18.0f);
        float wobbleY = Mth.m_14089_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.1f) * wobbleYAmount;
        
        float wobbleZAmount = 12.0f * intensity;
        wobbleZAmount = Mth.m_14036_(wobbleZAmount, -12.0f, 12.0f);
        float wobbleZ = Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.12f) * wobbleZAmount;
        
        // A non-finite sway would corrupt the camera angles, so it is replaced with 0.
        wobbleX = Float.isFinite(wobbleX) ? wobbleX : 0.0f;
        wobbleY = Float.isFinite(wobbleY) ? wobbleY : 0.0f;
        wobbleZ = Float.isFinite(wobbleZ) ? wobbleZ : 0.0f;
        
        // Pitch stays within ±90 and roll within ±180, while yaw gets no bounds.
        event.setPitch(Mth.m_14036_(event.getPitch() + wobbleY, -90.0f, 90.0f));
        event.setYaw(event.getYaw() + wobbleX);
        event.setRoll(Mth.m_14036_(event.getRoll() + wobbleZ, -180.0f, 180.0f));
    }
    
    private static void preventDamageShake(LocalPlayer player) {
        player.f_20916_ = 0;
    }

    @SubscribeEvent
    public static void onFOVModifier(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) return;

        int nauseaDuration = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_TOXIN.get()).m_19557_();
        int amplifier = mc.f_91074_.m_21124_(ModEffects.HALLUCINOGEN_TOXIN.get()).m_19564_();
        
        float intensity = Math.min(nauseaDuration / 100f, 1.0f);
        
        // The sway is scaled by 0.18 per amplifier level plus one, and the 0.64 and 1.36 bounds
        // are 1 ∓ 0.36, the span reached at amplifier 1; the local intensity has no part in it.
        float fovModifier = 1.0f + Mth.m_14031_((mc.f_91074_.f_19797_ + mc.getPartialTick()) * 0.08f) * 0.18f * (amplifier + 1);
        fovModifier = Mth.m_14036_(fovModifier, 0.64f, 1.36f);
        double newFOV = event.getFOV() * fovModifier;
        // Example: a 70 degree FOV at factor 1.36 becomes 95.2, and the result always stays within
        // 1..179.
        newFOV = Mth.m_14008_(newFOV, 1.0D, 179.0D);
        
        event.setFOV(newFOV);
    }
    
    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) return;
        
        // Only the CROSSHAIR overlay's Pre event is cancelled, so all other overlays still draw.
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type()) {
            event.setCanceled(true);
        }
    }
    
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) return;
        
        int currentTick = mc.f_91074_.f_19797_;
        
        // Every 100 ticks, roll whether strafing is inverted and jump/forward are swapped; a tick
        // count below the last roll comes from a recreated player entity and rolls at once
        if (currentTick >= controlSwapEndTick || currentTick < lastControlSwapTick) {
            lastControlSwapTick = currentTick;
            controlSwapEndTick = currentTick + 100;
            
            // Only 10% of rolls enable anything, and then each swap is on with a 50% chance, so a
            // window inverts strafe 5% of the time, swaps jump 5%, and does both 2.5%.
            if (RANDOM.nextDouble() < 0.10) {
                swappedControls[0] = RANDOM.nextBoolean();
                swappedControls[1] = RANDOM.nextBoolean();
            } else {
                swappedControls[0] = false;
                swappedControls[1] = false;
            }
        }
        
        if (currentTick < controlSwapEndTick) {
            net.minecraft.client.player.Input input = event.getInput();
            
            if (swappedControls[0]) {
                input.f_108566_ = -input.f_108566_;
            }
            
            if (swappedControls[1]) {
                // Jump becomes "forward is above 0", and forward is set to 1 only when jump was
                // held; for example forward 1 with no jump gives jump on with forward still 1.
                boolean tempJump = input.f_108572_;
                input.f_108572_ = input.f_108567_ > 0.0F;
                input.f_108567_ = tempJump ? 1.0F : input.f_108567_;
            }
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Only the END phase is used, so the chain processes the frame that was just drawn.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91063_ == null) return;
        // When the effect ends the chain is closed and dropped, so the next time the effect is
        // present a fresh one is loaded.
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) {
            if (hallucinogenToxinShader != null) {
                hallucinogenToxinShader.close();
                hallucinogenToxinShader = null;
            }
            return;
        }
        
        try {
            // When loading fails, createShaderGroup returns null, so the load is tried again and a
            // warning is logged on every frame until it succeeds.
            if (hallucinogenToxinShader == null) {
                hallucinogenToxinShader = createShaderGroup(HALLUCINOGEN_TOXIN);
            }
            
            if (hallucinogenToxinShader != null) {
                // A new chain instance means the cached size is stale, so it is zeroed to force
                // updateShaderGroupSize to resize.
                if (lastShader != hallucinogenToxinShader) {
                    lastShader = hallucinogenToxinShader;
                    lastWidth = 0;
                    lastHeight = 0;
                }
                
                updateShaderGroupSize(hallucinogenToxinShader);
                updateShaderTime(hallucinogenToxinShader);
                hallucinogenToxinShader.m_110023_(mc.getPartialTick());
                mc.m_91385_().m_83947_(false);
            }
        } catch (Exception e) {
            // Any render failure closes and drops the chain so it is rebuilt on the next frame.
            if (hallucinogenToxinShader != null) hallucinogenToxinShader.close();
            hallucinogenToxinShader = null;
        }
    }
    
    /**
     * Only IOException and JsonSyntaxException are logged here and turned into null; any other
     * exception reaches the catch in onRenderTick.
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
        } catch (IOException ioexception) {
            LOGGER.warn("Failed to load shader: {}", location, ioexception);
        } catch (JsonSyntaxException jsonsyntaxexception) {
            LOGGER.warn("Failed to parse shader: {}", location, jsonsyntaxexception);
        }
        return null;
    }
    
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) return;
        
        if (event.getName() != null) {
            // Any sound whose name contains "damage" or "hurt" is dropped by setting it to null;
            // of the exact names listed, only entity.generic.death is not already matched by those
            // substring tests.
            if (event.getName().contains("damage") || 
                event.getName().contains("hurt") || 
                event.getName().equals("entity.player.hurt") || 
                event.getName().equals("entity.player.hurt_drown") || 
                event.getName().equals("entity.player.hurt_on_fire") || 
                event.getName().equals("entity.player.hurt_freeze") || 
                event.getName().equals("entity.generic.hurt") || 
                event.getName().equals("entity.generic.death")) {
                
                event.setSound(null);
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!mc.f_91074_.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) return;

        long currentTime = System.currentTimeMillis();

        // The timestamp is updated before the 10% roll, so a failed roll still waits the full 5000
        // ms.
        if (currentTime - lastSwapTime >= SWAP_COOLDOWN) {
            lastSwapTime = currentTime;
            if (Math.random() < 0.1) {
                swapHandItems(mc.f_91074_);
            }
        }
    }
    
    private static void dropRandomItem(LocalPlayer player) {
        int randomSlot = RANDOM.nextInt(41);
        
        ItemStack itemStack = player.m_150109_().m_8020_(randomSlot);
        
        if (!itemStack.m_41619_()) {
            net.minecraft.world.entity.item.ItemEntity itemEntity = new net.minecraft.world.entity.item.ItemEntity(
                player.m_9236_(), 
                player.m_20185_(), 
                player.m_20186_() + 0.5, 
                player.m_20189_(), 
                itemStack.m_41777_()
            );
            
            itemEntity.m_32010_(100);
            
            player.m_9236_().m_7967_(itemEntity);
            
            player.m_150109_().m_6836_(randomSlot, ItemStack.f_41583_);
        }
    }

    private static void swapHandItems(LocalPlayer player) {
        // Both stacks are read before either hand is set, so the second set does not pick up the
        // item that was just moved.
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
            
            // The chain is resized only when the window size differs from the cached one, not on
            // every frame.
            if (width != lastWidth || height != lastHeight) {
                lastWidth = width;
                lastHeight = height;
                shaderGroup.m_110025_(width, height);
            }
        }
    }
    
    // Sets the "Time" uniform of the first pass via reflection; failures are ignored
    private static void updateShaderTime(PostChain shaderGroup) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || shaderGroup == null) return;
            
            // Tick count over 20 gives seconds; for example 200 ticks sets Time to 10.0.
            float gameTime = mc.f_91074_.f_19797_ / 20.0f;
            
            // The lookups use the names "passes", "program", "getUniform" and "set"; if any of
            // them is absent at runtime, the exception is swallowed and Time keeps its old value.
            Field passesField = PostChain.class.getDeclaredField("passes");
            passesField.setAccessible(true);
            List<?> passes = (List<?>) passesField.get(shaderGroup);
            
            if (passes != null && !passes.isEmpty()) {
                // Only the first pass receives Time.
                Object pass = passes.get(0);
                Field programField = pass.getClass().getDeclaredField("program");
                programField.setAccessible(true);
                Object program = programField.get(pass);
                
                if (program != null) {
                    // getDeclaredMethod sees only methods declared on the runtime class itself,
                    // not inherited ones.
                    Method getUniformMethod = program.getClass().getDeclaredMethod("getUniform", String.class);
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
