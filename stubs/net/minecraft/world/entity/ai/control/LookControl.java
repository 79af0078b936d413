// Stand-in for net.minecraft.world.entity.ai.control.LookControl: turns a mob's head (rotation) toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    public double wantedX, wantedY, wantedZ;
    public boolean looking;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt: the mob faces the point at once. */
    public void m_24946_(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        looking = true;
        // The mob turns at once here. Vanilla turns the head gradually over ticks.
        double dx = x - mob.m_20185_(), dy = y - mob.m_20188_(), dz = z - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
            mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        }
    }
}
