// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour: base of blocks; its BlockStateBase answers the block-state questions.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public abstract class BlockBehaviour {

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block block, Map<Property<?>, Comparable<?>> values) {
            super(block, values);
        }

        /** getBlock */
        public Block m_60734_() {
            return owner;
        }

        /** is(Block) */
        public boolean m_60713_(Block block) {
            return owner == block;
        }

        /** isAir */
        public boolean m_60795_() {
            return owner == Blocks.f_50016_;
        }

        /** isSolid */
        public boolean m_280296_() {
            return owner.solid;
        }

        /** getFluidState: liquids are sources; a waterlogged block holds a water source. */
        public FluidState m_60819_() {
            // Every liquid block gives the same shared source state here, water and lava alike,
            // and never a flowing state, unlike Minecraft.
            if (owner instanceof LiquidBlock) return FluidState.SOURCE;
            if (Boolean.TRUE.equals(values.get(BlockStateProperties.f_61362_))) return FluidState.SOURCE;
            return FluidState.EMPTY;
        }
    }
}
