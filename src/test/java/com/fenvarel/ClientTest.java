/*
 * Checks the client side. Every fenvarel entity type must have a renderer, and the ampule layer,
 * the hyperfocus key mapping and the target HUD overlay must be registered. A drawn frame must use
 * an ampule's texture and the wither toxin heart. The hallucinogen effects must move the camera,
 * load and close post chains, mute hurt sounds and swap hands on both sides. Each test adds its
 * effect to the local player and removes it afterwards, so the shared client starts the next test
 * clean.
 */
package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvarel.client.ConcentratedHallucinogenEffectClient;
import com.fenvarel.client.ConcentratedHallucinogenToxinEffectClient;
import com.fenvarel.client.HallucinogenNeurotoxinEffectClient;
import com.fenvarel.client.HallucinogenToxinEffectClient;
import com.fenvarel.client.ModKeyBindings;
import com.fenvarel.client.model.EmptyAmpuleModel;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.ModEntities;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The client side as the loader joins it, driven frame by frame. */
class ClientTest {

    /** J25: registrations, an ampule drawn with its texture, and the effect-coloured heart bar. */
    @Test
    void clientRegistersAndDrawsHeartsAndAmpules() {
        Minecraft mc = TestHost.client();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            // Only entity types in the fenvarel namespace need a renderer; all others are skipped.
            if (ForgeRegistries.ENTITY_TYPES.getKey(type).namespaceStr.equals("fenvarel")) {
                assertTrue(mc.renderers.containsKey(type), type.toString());
            }
        }
        assertTrue(mc.layerDefinitions.containsKey(EmptyAmpuleModel.LAYER_LOCATION));
        assertTrue(mc.keyMappings.contains(ModKeyBindings.HYPERFOCUS_KEY));
        assertTrue(mc.overlays.containsKey(new ResourceLocation("fenvarel", "poisoner_target_hud")));

        // A poison ampule made in the client level and added to it directly, so the next frame
        // draws it.
        var ampule = ModEntities.POISON_AMPULE_PROJECTILE.get().m_20615_(mc.f_91073_);
        mc.f_91073_.entities.add(ampule);
        // Wither toxin is applied so the same frame draws its heart bar.
        mc.f_91074_.m_7292_(new MobEffectInstance(ModEffects.WITHER_TOXIN.get(), 200, 0));
        mc.frame();
        // Both the ampule and the effect are undone right after the frame, so later tests see
        // neither.
        mc.f_91073_.entities.remove(ampule);
        mc.f_91074_.m_21195_(ModEffects.WITHER_TOXIN.get());

        // The path EmptyAmpuleRenderer builds from "poison_ampule".
        assertTrue(mc.entityTextures.contains(new ResourceLocation("fenvarel", "textures/entity/poison_ampule.png")));
        ResourceLocation heart = new ResourceLocation("fenvarel", "textures/gui/wither_toxin_heart.png");
        assertTrue(mc.guiGraphics.drawn.stream().anyMatch(d -> heart.equals(d.texture)));
    }

    /** J15: the hallucinogen toxin wobbles the camera, loads its post chain and mutes hurt sounds. */
    @Test
    void hallucinogenToxinWobblesCameraAndLoadsChain() {
        Minecraft mc = TestHost.client();
        // A known starting yaw, so the expected wobble can be computed from it.
        mc.f_91074_.m_146922_(10.0F);
        mc.f_91074_.m_7292_(new MobEffectInstance(ModEffects.HALLUCINOGEN_TOXIN.get(), 100, 0));
        mc.partialTick = 0.0F;
        // The tick count read before the frame is the input to the expected sine term.
        int tick = mc.f_91074_.f_19797_;
        mc.frame();
        // play returns null when the sound is muted, which this toxin should cause.
        SoundInstance hurt = mc.play(new SoundInstance(new ResourceLocation("minecraft", "entity.player.hurt")));
        mc.f_91074_.m_21195_(ModEffects.HALLUCINOGEN_TOXIN.get());

        assertNull(hurt);
        // 1.0 × 0.5 × 1.2 × 1.3 = 0.78, so the yaw swings by at most 24 × 0.78 = 18.72 degrees
        // around 10.
        float intensity = 1.0F * 0.5F * 1.2F * 1.3F;
        assertEquals(10.0F + (float) Math.sin(tick * 0.15F) * 24.0F * intensity, mc.f_91063_.yaw, 1e-3);
        // The chain loaded last must be the medium concentrated hallucinogen chain.
        assertEquals(new ResourceLocation("fenvarel", "shaders/post/concentrated_hallucinogen_medium_chain.json"),
                PostChain.loaded.get(PostChain.loaded.size() - 1));
    }

    /** J15: every hallucinogen sways on across a tick without a jump, and closes its post chain when it ends. */
    @Test
    void hallucinogensSwaySmoothlyAndCloseTheirChains() {
        Minecraft mc = TestHost.client();
        for (MobEffect effect : List.of(ModEffects.HALLUCINOGEN_POISON.get(), ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get(),
                ModEffects.HALLUCINOGEN_TOXIN.get(), ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get(),
                ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
            mc.f_91074_.m_7292_(new MobEffectInstance(effect, 400, 0));
            // A frame at the end of one tick (partial 1.0) and one at the start of the next
            // (partial 0.0) show the same moment, so yaw, pitch, roll and fov must match; a jump
            // would show up as a difference.
            mc.partialTick = 1.0F;
            mc.frame();
            float[] before = {mc.f_91063_.yaw, mc.f_91063_.pitch, mc.f_91063_.roll, (float) mc.f_91063_.fov};
            mc.clientTick();
            mc.partialTick = 0.0F;
            mc.frame();
            float[] after = {mc.f_91063_.yaw, mc.f_91063_.pitch, mc.f_91063_.roll, (float) mc.f_91063_.fov};
            mc.f_91074_.m_21195_(effect);
            // One frame after removal gives the effect its chance to close the chain it opened.
            mc.frame();
            assertArrayEquals(before, after, 1e-3F, effect.toString());
            assertTrue(PostChain.open.isEmpty(), effect + " left " + PostChain.open);
        }
    }

    /** J15: a hallucinogen's random hand swap is made on the server's player too. */
    @Test
    void hallucinogenHandSwapReachesTheServer() throws ReflectiveOperationException {
        Minecraft mc = TestHost.client();
        // The server player that receives this client's packets.
        ServerPlayer server = NetworkRegistry.clientSender.get();
        List<MobEffect> effects = List.of(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get(), ModEffects.HALLUCINOGEN_TOXIN.get(),
                ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get(), ModEffects.HALLUCINOGEN_NEUROTOXIN.get());
        List<Class<?>> handlers = List.of(ConcentratedHallucinogenEffectClient.class, HallucinogenToxinEffectClient.class,
                ConcentratedHallucinogenToxinEffectClient.class, HallucinogenNeurotoxinEffectClient.class);
        for (int e = 0; e < effects.size(); e++) {
            for (var p : List.of(mc.f_91074_, server)) {
                // Both sides start with the same item in each hand, so a swap can be seen on each
                // side.
                p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41910_));
                p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_41865_));
            }
            mc.f_91074_.m_7292_(new MobEffectInstance(effects.get(e), 400, 0));
            // Each handler's static lastSwapTime, reached by reflection with a null receiver;
            // setting it to 0 before every tick skips the cooldown.
            Field lastSwap = handlers.get(e).getDeclaredField("lastSwapTime");
            lastSwap.setAccessible(true);
            // Each try after the 5 second cooldown swaps with a 10% chance.
            for (int i = 0; i < 300 && mc.f_91074_.m_21205_().m_150930_(Items.f_41910_); i++) {
                lastSwap.setLong(null, 0L);
                mc.clientTick();
            }
            mc.f_91074_.m_21195_(effects.get(e));
            assertTrue(mc.f_91074_.m_21205_().m_150930_(Items.f_41865_), effects.get(e).toString());
            // The swap must reach the server: its hands are exchanged as well, not just the
            // client's.
            assertTrue(server.m_21205_().m_150930_(Items.f_41865_), effects.get(e).toString());
            assertTrue(server.m_21206_().m_150930_(Items.f_41910_), effects.get(e).toString());
        }
        for (var p : List.of(mc.f_91074_, server)) {
            // Both sides are emptied so later tests start with bare hands.
            p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            p.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }
    }
}
