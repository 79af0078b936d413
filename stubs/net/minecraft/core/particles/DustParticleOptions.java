// Stand-in for net.minecraft.core.particles.DustParticleOptions: a coloured dust particle (minecraft:dust).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /** Plain: colour (r, g, b in 0..1) and scale. */
    public final Vector3f rgb;
    public final float size;

    public DustParticleOptions(Vector3f color, float scale) { this.rgb = color; this.size = scale; }

    @Override public ParticleType<?> particleType() { return ParticleTypes.dust; }
}
