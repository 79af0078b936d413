// Stand-in for net.minecraft.core.Position: a point with double coordinates.
package net.minecraft.core;

public interface Position {
    /** Plain coordinate accessors. */
    double px();
    double py();
    double pz();
}
