// Stand-in for net.minecraft.world.entity.projectile.ShulkerBullet: a homing bullet (steers toward its target; 4 damage and Levitation 200 on hit).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ShulkerBullet extends Projectile {
    public Entity target;
    public Direction.Axis axis;

    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
        noGravity = true;
    }

    public ShulkerBullet(Level level, LivingEntity shooter, Entity target, Direction.Axis axis) {
        this(EntityType.BULLET_TYPE, level);
        m_7678_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20206_() / 2.0, shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
        m_5602_(shooter);
        this.target = target;
        this.axis = axis;
    }

    /** tick: steers a fifth of the way toward 0.15 blocks/tick at the target's middle, hits what its path crosses, moves. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (removed || level.f_46443_) return;
        if (target != null && target.m_6084_() && !target.m_213877_()) {
            Vec3 aim = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0, target.m_20189_())
                    .m_82546_(m_20182_()).m_82541_().m_82490_(0.15);
            // Steering blends motion straight toward the target and never reads axis; vanilla
            // instead steps the bullet along axis-aligned moves.
            m_20256_(motion.m_82520_((aim.f_82479_ - motion.f_82479_) * 0.2, (aim.f_82480_ - motion.f_82480_) * 0.2, (aim.f_82481_ - motion.f_82481_) * 0.2));
        } else {
            noGravity = false;
        }
        HitResult hit = findHit(0.15);
        if (hit != null) {
            m_6532_(hit);
            if (removed) return;
        }
        move(0.04, 1.0);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity hit = result.m_82443_();
        Entity shooter = m_19749_();
        if (hit.m_6469_(m_269291_().of("mob_projectile", this, shooter), 4.0F) && hit instanceof LivingEntity living) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 200, 0));
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Any hit removes the bullet; vanilla also shows an explosion particle and plays the
        // bullet-hit sound first.
        m_146870_();
    }
}
