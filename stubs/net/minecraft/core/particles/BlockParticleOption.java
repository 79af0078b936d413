// Stand-in for net.minecraft.core.particles.BlockParticleOption: a particle carrying a block state.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    /** Plain: the block state shown. */
    public final BlockState blockState;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) { this.type = type; this.blockState = state; }

    @Override public ParticleType<?> particleType() { return type; }
}
