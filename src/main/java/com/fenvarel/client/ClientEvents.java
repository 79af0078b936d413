/*
 * Client-only registration on the mod event bus. It binds each of the eleven ampule projectile
 * entity types from ModEntities to its own renderer constructor, registers the body layer of
 * EmptyAmpuleModel, and registers the hyperfocus key mapping. Forge calls these methods itself
 * through the EventBusSubscriber annotation, so the mod constructor does not register this class.
 */
package com.fenvarel.client;

import com.fenvarel.FenvaRel;
import com.fenvarel.client.model.EmptyAmpuleModel;
import com.fenvarel.client.renderer.AnticoagulantAmpuleRenderer;
import com.fenvarel.client.renderer.AscensionAmpuleRenderer;
import com.fenvarel.client.renderer.EmptyAmpuleRenderer;
import com.fenvarel.client.renderer.EnderAmpuleRenderer;
import com.fenvarel.client.renderer.HallucinogenAmpuleRenderer;
import com.fenvarel.client.renderer.InfernalAmpuleRenderer;
import com.fenvarel.client.renderer.OceanicAmpuleRenderer;
import com.fenvarel.client.renderer.ParalyzingAmpuleRenderer;
import com.fenvarel.client.renderer.PoisonAmpuleRenderer;
import com.fenvarel.client.renderer.SkulkAmpuleRenderer;
import com.fenvarel.client.renderer.WitherAmpuleRenderer;
import com.fenvarel.entity.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = FenvaRel.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each .get() reads an entity type from ModEntities, whose ENTITIES register the mod
        // constructor attaches to the mod bus; this event fires on that same bus after
        // registration. The ::new references are factories, so the game builds the renderers
        // themselves later.
        event.registerEntityRenderer(ModEntities.EMPTY_AMPULE_PROJECTILE.get(), EmptyAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.POISON_AMPULE_PROJECTILE.get(), PoisonAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.PARALYZING_AMPULE_PROJECTILE.get(), ParalyzingAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.ANTICOAGULANT_AMPULE_PROJECTILE.get(), AnticoagulantAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.HALLUCINOGEN_AMPULE_PROJECTILE.get(), HallucinogenAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.WITHER_AMPULE_PROJECTILE.get(), WitherAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.INFERNAL_AMPULE_PROJECTILE.get(), InfernalAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.ENDER_AMPULE_PROJECTILE.get(), EnderAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.OCEANIC_AMPULE_PROJECTILE.get(), OceanicAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.SKULK_AMPULE_PROJECTILE.get(), SkulkAmpuleRenderer::new);
        event.registerEntityRenderer(ModEntities.ASCENSION_AMPULE_PROJECTILE.get(), AscensionAmpuleRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // EmptyAmpuleModel.createBodyLayer is stored under LAYER_LOCATION, the key a renderer uses
        // to bake this model; it is the only layer registered here.
        event.registerLayerDefinition(EmptyAmpuleModel.LAYER_LOCATION, EmptyAmpuleModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registering the mapping here lets the game list HYPERFOCUS_KEY among its controls.
        event.register(ModKeyBindings.HYPERFOCUS_KEY);
    }
}
