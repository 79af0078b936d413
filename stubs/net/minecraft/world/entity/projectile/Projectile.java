// Stand-in for net.minecraft.world.entity.projectile.Projectile: an owned entity that can be shot; subclasses that fly use its flight step (hit the first living entity or non-air block on the path).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    public Entity owner;
    public UUID ownerId;
    /** Whether the projectile has left its owner's box (before that it cannot hit the owner). */
    public boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.owner = owner;
        this.ownerId = owner == null ? null : owner.m_20148_();
    }

    /** getOwner */
    public Entity m_19749_() {
        return owner;
    }

    /** shoot: velocity of the given length along (x, y, z), spread by inaccuracy; the rotation follows. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        double spread = 0.0172275 * inaccuracy;
        dir = dir.m_82520_(spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                spread * (f_19796_.m_188500_() - f_19796_.m_188500_())).m_82490_(velocity);
        m_20256_(dir);
        faceMotion();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** shootFromRotation: shoots along the shooter's look (pitch + roll offset), adding the shooter's motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float rollOffset, float velocity, float inaccuracy) {
        double f = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double f1 = -Math.sin(Math.toRadians(xRot + rollOffset));
        double f2 = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        m_6686_(f, f1, f2, velocity, inaccuracy);
        Vec3 s = shooter.m_20184_();
        m_20256_(motion.m_82520_(s.f_82479_, shooter.m_20096_() ? 0.0 : s.f_82480_, s.f_82481_));
    }

    /** onHit: hands entity hits to onHitEntity and block hits to onHitBlock. */
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }

    /** Plain internal: rotation from the motion. */
    protected void faceMotion() {
        double h = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        yRot = (float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_));
        xRot = (float) Math.toDegrees(Math.atan2(motion.f_82480_, h));
    }

    /**
     * Plain internal: what this tick's motion runs into: the first living entity (alive, not this, not the owner before
     * the projectile has left it) whose box, grown by inflate, the path crosses before any non-air block; else the first
     * non-air block on the path; else null. Does not move.
     */
    protected HitResult findHit(double inflate) {
        if (owner != null && !leftOwner) leftOwner = !owner.m_20191_().m_82400_(1.0).overlaps(m_20191_());
        Vec3 from = m_20182_();
        Vec3 to = from.m_82520_(motion.f_82479_, motion.f_82480_, motion.f_82481_);
        double length = Math.sqrt(motion.m_82556_());
        int steps = Math.max(1, (int) Math.ceil(length * 8));
        BlockHitResult blockHit = null;
        double limit = 1.0;
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 p = from.m_82520_(motion.f_82479_ * t, motion.f_82480_ * t, motion.f_82481_ * t);
            BlockPos pos = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
            // Any non-air block stops it as a full cube. Vanilla clips against collision shapes,
            // so grass lets it pass.
            if (!level.m_8055_(pos).m_60795_()) {
                blockHit = new BlockHitResult(p, faceHit(), pos, false);
                limit = t;
                break;
            }
        }
        AABB sweep = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(inflate + 3.0);
        LivingEntity best = null;
        double bestT = limit;
        // Only living entities count. Vanilla projectiles also hit other entities, such as boats
        // and minecarts.
        for (LivingEntity e : level.m_45976_(LivingEntity.class, sweep)) {
            if (!e.m_6084_() || (e == owner && !leftOwner)) continue;
            double t = e.m_20191_().m_82400_(inflate).clipFraction(from, to);
            if (t >= 0 && t <= bestT) {
                best = e;
                bestT = t;
            }
        }
        if (best != null) return new EntityHitResult(best, from.m_82520_(motion.f_82479_ * bestT, motion.f_82480_ * bestT, motion.f_82481_ * bestT));
        return blockHit;
    }

    private Direction faceHit() {
        Direction best = Direction.UP;
        double most = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            double v = -(d.dx * motion.f_82479_ + d.dy * motion.f_82480_ + d.dz * motion.f_82481_);
            if (v > most) {
                most = v;
                best = d;
            }
        }
        return best;
    }

    /** Plain internal: moves by the motion, then drag and (unless noGravity) gravity. */
    protected void move(double gravity, double drag) {
        m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
        // Water drag is 0.8 for every projectile. Vanilla arrows use 0.6 and tridents 0.99.
        double d = m_20069_() ? 0.8 : drag;
        m_20334_(motion.f_82479_ * d, motion.f_82480_ * d - (noGravity ? 0.0 : gravity), motion.f_82481_ * d);
    }
}
