/*
 * Mod entry point that Forge constructs once. It attaches the item, effect, particle, creative tab
 * and entity registers to the mod event bus, adds gameplay handlers to the Forge bus, and
 * registers the common and server config specs. Client-only handlers are added only on the client,
 * and network setup waits for common setup.
 */
package com.fenvarel;

import com.fenvarel.config.FenvaRelConfig;
import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.ModEntities;
import com.fenvarel.event.CauldronTransmutationHandler;
import com.fenvarel.event.EnderPoisonAttackEvent;
import com.fenvarel.event.SkulkSensorWardenHandler;
import com.fenvarel.item.ModCreativeTabs;
import com.fenvarel.item.ModItems;
import com.fenvarel.network.NetworkHandler;
import com.fenvarel.particle.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("fenvarel")
public class FenvaRel {
    public static final String MOD_ID = "fenvarel";

    public FenvaRel() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modEventBus);
        ModEffects.MOB_EFFECTS.register(modEventBus);
        ModParticles.REGISTRY.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        
        // Passing the class registers only its static @SubscribeEvent methods, while the two
        // instances below have their instance methods registered.
        MinecraftForge.EVENT_BUS.register(CauldronTransmutationHandler.class);
        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(new EnderPoisonAttackEvent());
        MinecraftForge.EVENT_BUS.register(new SkulkSensorWardenHandler());

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FenvaRelConfig.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, FenvaRelConfig.SERVER_SPEC);

        // The nested supplier means ClientInit, and the client class it names, are only touched
        // when running on the client.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> ClientInit::registerClientEvents);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork moves the network registration off the parallel setup thread onto the main
        // thread.
        event.enqueueWork(() -> {
            NetworkHandler.register();
        });
    }

    public static class ClientInit {
        public static void registerClientEvents() {
            MinecraftForge.EVENT_BUS.register(com.fenvarel.client.ClientCombatEvents.class);
        }
    }
}
