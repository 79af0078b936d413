// Stand-in for net.minecraft.world.phys.HitResult: what a ray or projectile hit, and where.
package net.minecraft.world.phys;

public abstract class HitResult {
    /** Plain: the hit location. */
    public final Vec3 at;

    protected HitResult(Vec3 at) { this.at = at; }

    /** getType */
    public abstract Type m_6662_();

    // Stand-in for net.minecraft.world.phys.HitResult$Type: kinds of hit.
    public enum Type { MISS, BLOCK, ENTITY }
}
