// Stand-in for net.minecraft.world.phys.BlockHitResult: a hit on a block face (or a miss).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss;
    /** Plain: whether the ray started inside the block. */
    public final boolean inside;

    public BlockHitResult(Vec3 at, Direction direction, BlockPos pos, boolean inside) { this(false, at, direction, pos, inside); }

    private BlockHitResult(boolean miss, Vec3 at, Direction direction, BlockPos pos, boolean inside) {
        super(at);
        this.miss = miss; this.direction = direction; this.pos = pos; this.inside = inside;
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return pos; }

    /** getDirection */
    public Direction m_82434_() { return direction; }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
