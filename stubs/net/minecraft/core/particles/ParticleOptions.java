// Stand-in for net.minecraft.core.particles.ParticleOptions: a particle type plus its options.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** Plain: the particle type (its id: ForgeRegistries.PARTICLE_TYPES.getKey(type)). */
    ParticleType<?> particleType();
}
