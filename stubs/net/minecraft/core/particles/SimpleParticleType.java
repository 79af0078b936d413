// Stand-in for net.minecraft.core.particles.SimpleParticleType: a particle type with no options, its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override public ParticleType<?> particleType() { return this; }
}
