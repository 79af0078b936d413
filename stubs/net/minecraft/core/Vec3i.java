// Stand-in for net.minecraft.core.Vec3i: an integer x/y/z triple, equal by coordinates.
package net.minecraft.core;

public class Vec3i {
    protected int xi, yi, zi;

    public Vec3i(int x, int y, int z) { xi = x; yi = y; zi = z; }

    public int m_123341_() { return xi; }
    public int m_123342_() { return yi; }
    public int m_123343_() { return zi; }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3i v && v.xi == xi && v.yi == yi && v.zi == zi;
    }
    @Override public int hashCode() { return (yi + zi * 31) * 31 + xi; }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + xi + ", y=" + yi + ", z=" + zi + "}"; }
}
