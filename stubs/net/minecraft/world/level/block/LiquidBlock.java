// Stand-in for net.minecraft.world.level.block.LiquidBlock: a liquid block (water, lava); not solid, holds a fluid source.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock(String id) {
        // No level property here, unlike Minecraft's LiquidBlock.
        super(id, false);
    }
}
