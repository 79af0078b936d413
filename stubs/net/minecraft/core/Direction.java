// Stand-in for net.minecraft.core.Direction: the six block faces with their unit steps and axes.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y),
    NORTH(0, 0, -1, Axis.Z), SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    /** Plain: unit step and axis of this face. */
    public final int dx, dy, dz;
    public final Axis ax;

    Direction(int dx, int dy, int dz, Axis ax) { this.dx = dx; this.dy = dy; this.dz = dz; this.ax = ax; }

    // Stand-in for net.minecraft.core.Direction$Axis: the three axes.
    public enum Axis { X, Y, Z }
}
