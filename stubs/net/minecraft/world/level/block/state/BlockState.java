// Stand-in for net.minecraft.world.level.block.state.BlockState: a block with its property values (equal when both match).
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        super(block, values);
    }

    @Override
    protected BlockState with(Map<Property<?>, Comparable<?>> values) {
        return new BlockState(owner, values);
    }
}
