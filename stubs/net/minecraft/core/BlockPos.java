// Stand-in for net.minecraft.core.BlockPos: an integer block position with neighbour/offset maths.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** betweenClosed: every position in the box spanned by the two corners, inclusive. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.xi, b.xi), x1 = Math.max(a.xi, b.xi);
        int y0 = Math.min(a.yi, b.yi), y1 = Math.max(a.yi, b.yi);
        int z0 = Math.min(a.zi, b.zi), z1 = Math.max(a.zi, b.zi);
        // These are fresh positions, while the real one reuses a single mutable position that
        // callers must copy to keep.
        List<BlockPos> out = new ArrayList<>();
        for (int z = z0; z <= z1; z++)
            for (int y = y0; y <= y1; y++)
                for (int x = x0; x <= x1; x++) out.add(new BlockPos(x, y, z));
        return out;
    }

    /** relative: the neighbour in a direction. */
    public BlockPos m_121945_(Direction d) { return new BlockPos(xi + d.dx, yi + d.dy, zi + d.dz); }

    /** containing: the block a point is in. */
    public static BlockPos m_274446_(Position p) {
        return new BlockPos((int) Math.floor(p.px()), (int) Math.floor(p.py()), (int) Math.floor(p.pz()));
    }

    /** above(n) */
    public BlockPos m_6630_(int n) { return new BlockPos(xi, yi + n, zi); }

    /** above() */
    public BlockPos m_7494_() { return m_6630_(1); }

    /** offset(dx, dy, dz) */
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(xi + dx, yi + dy, zi + dz); }

    // Stand-in for net.minecraft.core.BlockPos$MutableBlockPos: a position that can be moved in place.
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        /** setY */
        public MutableBlockPos m_142448_(int y) { yi = y; return this; }
    }
}
