// Stand-in for net.minecraft.world.level.material.FluidState: the fluid in a block (empty, or a liquid source).
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState SOURCE = new FluidState(true);

    public final boolean source;

    public FluidState(boolean source) {
        this.source = source;
    }

    /** isSource */
    public boolean m_76170_() {
        return source;
    }
}
