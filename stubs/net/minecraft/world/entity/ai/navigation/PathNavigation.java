// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob straight toward a point, a step each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    /** The point being walked to, null when done. */
    public Vec3 target;
    public double speedModifier = 1.0;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** setSpeedModifier */
    public void m_26517_(double speed) {
        this.speedModifier = speed;
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    /** isDone */
    public boolean m_26571_() {
        return target == null;
    }

    /** stop */
    public void m_26573_() {
        target = null;
    }

    /** Plain internal: one step of movement-speed x speed modifier toward the target (done within 0.5 blocks). */
    public void tick() {
        if (target == null) return;
        Vec3 to = target.m_82546_(mob.m_20182_());
        double dist = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        if (dist < 0.5) {
            target = null;
            return;
        }
        double step = Math.min(dist, mob.m_21051_(Attributes.f_22279_).value() * speedModifier);
        // Sets the position directly and snaps to the target's y. Vanilla walks a computed path
        // through the move control.
        mob.m_6034_(mob.m_20185_() + to.f_82479_ / dist * step, target.f_82480_, mob.m_20189_() + to.f_82481_ / dist * step);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0F);
    }
}
