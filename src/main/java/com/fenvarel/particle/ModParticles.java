/*
 * Declares five particle types under the mod's namespace, bleed1 through bleed5, all built the
 * same way and differing only in name; the client-side provider registration reads them through
 * get().
 */
package com.fenvarel.particle;

import com.fenvarel.util.ModConstants;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the bleed particle types.
 */
public class ModParticles {
    /**
     * Deferred register bound to the particle type registry under MOD_ID; the suppliers below run
     * only when it performs registration, so the fields hold no value before that.
     */
    public static final DeferredRegister<ParticleType<?>> REGISTRY =
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, ModConstants.MOD_ID);

    // Bleed particle variants
    public static final RegistryObject<SimpleParticleType> BLEED1 = REGISTRY.register("bleed1",
        () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BLEED2 = REGISTRY.register("bleed2",
        () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BLEED3 = REGISTRY.register("bleed3",
        () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BLEED4 = REGISTRY.register("bleed4",
        () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BLEED5 = REGISTRY.register("bleed5",
        () -> new SimpleParticleType(false));
}
