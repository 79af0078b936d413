package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvarel.client.ModKeyBindings;
import com.fenvarel.client.model.EmptyAmpuleModel;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The client side as the loader joins it, driven frame by frame. */
class ClientTest {

    /** J25: registrations, an ampule drawn with its texture, and the effect-coloured heart bar. */
    @Test
    void clientRegistersAndDrawsHeartsAndAmpules() {
        Minecraft mc = TestHost.client();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (ForgeRegistries.ENTITY_TYPES.getKey(type).namespaceStr.equals("fenvarel")) {
                assertTrue(mc.renderers.containsKey(type), type.toString());
            }
        }
        assertTrue(mc.layerDefinitions.containsKey(EmptyAmpuleModel.LAYER_LOCATION));
        assertTrue(mc.keyMappings.contains(ModKeyBindings.HYPERFOCUS_KEY));
        assertTrue(mc.overlays.containsKey(new ResourceLocation("fenvarel", "poisoner_target_hud")));

        var ampule = ModEntities.POISON_AMPULE_PROJECTILE.get().m_20615_(mc.f_91073_);
        mc.f_91073_.entities.add(ampule);
        mc.f_91074_.m_7292_(new MobEffectInstance(ModEffects.WITHER_TOXIN.get(), 200, 0));
        mc.frame();
        mc.f_91073_.entities.remove(ampule);
        mc.f_91074_.m_21195_(ModEffects.WITHER_TOXIN.get());

        assertTrue(mc.entityTextures.contains(new ResourceLocation("fenvarel", "textures/entity/poison_ampule.png")));
        ResourceLocation heart = new ResourceLocation("fenvarel", "textures/gui/wither_toxin_heart.png");
        assertTrue(mc.guiGraphics.drawn.stream().anyMatch(d -> heart.equals(d.texture)));
    }

    /** J15: the hallucinogen toxin wobbles the camera, loads its post chain and mutes hurt sounds. */
    @Test
    void hallucinogenToxinWobblesCameraAndLoadsChain() {
        Minecraft mc = TestHost.client();
        mc.f_91074_.m_146922_(10.0F);
        mc.f_91074_.m_7292_(new MobEffectInstance(ModEffects.HALLUCINOGEN_TOXIN.get(), 100, 0));
        mc.partialTick = 0.0F;
        mc.frame();
        SoundInstance hurt = mc.play(new SoundInstance(new ResourceLocation("minecraft", "entity.player.hurt")));
        mc.f_91074_.m_21195_(ModEffects.HALLUCINOGEN_TOXIN.get());

        assertNull(hurt);
        float intensity = 1.0F * 0.5F * 1.2F * 1.3F;
        assertEquals(10.0F + (float) Math.sin(100 * 0.15F) * 24.0F * intensity, mc.f_91063_.yaw, 1e-3);
        assertEquals(new ResourceLocation("fenvarel", "shaders/post/concentrated_hallucinogen_medium_chain.json"),
                PostChain.loaded.get(PostChain.loaded.size() - 1));
    }
}
