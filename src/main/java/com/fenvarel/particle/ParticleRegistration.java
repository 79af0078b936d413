/*
 * On the client mod bus, hooks each of the five bleed types to the same BleedParticle provider
 * factory, so spawning any of them gives the same behaviour with that type's own sprite set.
 */
package com.fenvarel.particle;

import com.fenvarel.util.ModConstants;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ModConstants.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ParticleRegistration {

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // A new variant added in ModParticles needs a matching line here to get this provider.
        event.registerSpriteSet(ModParticles.BLEED1.get(), BleedParticle::provider);
        event.registerSpriteSet(ModParticles.BLEED2.get(), BleedParticle::provider);
        event.registerSpriteSet(ModParticles.BLEED3.get(), BleedParticle::provider);
        event.registerSpriteSet(ModParticles.BLEED4.get(), BleedParticle::provider);
        event.registerSpriteSet(ModParticles.BLEED5.get(), BleedParticle::provider);
    }
}
