// Stand-in for net.minecraft.world.phys.AABB: an axis-aligned box with overlap and segment tests.
package net.minecraft.world.phys;

public class AABB {
    /** Plain: min and max corners. */
    public final double x0, y0, z0, x1, y1, z1;

    public AABB(double xa, double ya, double za, double xb, double yb, double zb) {
        x0 = Math.min(xa, xb); y0 = Math.min(ya, yb); z0 = Math.min(za, zb);
        x1 = Math.max(xa, xb); y1 = Math.max(ya, yb); z1 = Math.max(za, zb);
    }

    /** inflate: grows the box by d on every side. */
    public AABB m_82400_(double d) { return new AABB(x0 - d, y0 - d, z0 - d, x1 + d, y1 + d, z1 + d); }

    /** Plain: true when the two boxes overlap (open intervals, as the host). */
    public boolean overlaps(AABB o) {
        return x0 < o.x1 && x1 > o.x0 && y0 < o.y1 && y1 > o.y0 && z0 < o.z1 && z1 > o.z0;
    }

    /** Plain: fraction t in [0,1] along from->to where the segment first enters the box, or -1 if it misses. */
    public double clipFraction(Vec3 from, Vec3 to) {
        double[] a = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - a[0], to.f_82480_ - a[1], to.f_82481_ - a[2]};
        double[] lo = {x0, y0, z0}, hi = {x1, y1, z1};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) {
                if (a[i] < lo[i] || a[i] > hi[i]) return -1;
            } else {
                double t1 = (lo[i] - a[i]) / d[i], t2 = (hi[i] - a[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }

    @Override public String toString() { return "AABB[" + x0 + ", " + y0 + ", " + z0 + "] -> [" + x1 + ", " + y1 + ", " + z1 + "]"; }
}
