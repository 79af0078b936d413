// Stand-in for net.minecraft.world.level.block.NetherPortalBlock: the nether portal block with its horizontal axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class NetherPortalBlock extends Block {
    /** AXIS */
    public static final EnumProperty<Direction.Axis> f_54904_ = new EnumProperty<>("axis", Direction.Axis.class);

    public NetherPortalBlock(String id) {
        super(id, false);
        addProperty(f_54904_, Direction.Axis.X);
    }
}
