// Stand-in for net.minecraft.world.level.block.LayeredCauldronBlock: a cauldron holding 1..3 levels of liquid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends Block {
    /** LEVEL */
    public static final IntegerProperty f_153514_ = new IntegerProperty("level", 1, 3);

    public LayeredCauldronBlock(String id) {
        super(id, true);
        addProperty(f_153514_, 1);
    }
}
