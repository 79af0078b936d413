// Stand-in for net.minecraft.world.level.block.state.properties.BlockStateProperties: shared block-state properties.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    /** WATERLOGGED */
    public static final BooleanProperty f_61362_ = new BooleanProperty("waterlogged");
}
