// Stand-in for net.minecraft.world.entity.ai.goal.MeleeAttackGoal: walk to the mob's target and hit it when in reach (20-tick cooldown).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Each tick, faces and walks toward the target and strikes it every 20 ticks within reach; unlike
 * vanilla, followEvenIfNotSeen is ignored and sight is never checked.
 */
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speed;
    protected final boolean followEvenIfNotSeen;
    protected int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** canUse: the mob has a living target. */
    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        LivingEntity target = mob.m_5448_();
        mob.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speed);
        cooldown = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24946_(target.m_20185_(), target.m_20188_(), target.m_20189_());
        mob.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speed);
        if (cooldown > 0) cooldown--;
        double reach = mob.width * 2.0F * mob.width * 2.0F + target.width;
        if (cooldown <= 0 && mob.m_20280_(target) <= reach) {
            cooldown = 20;
            mob.m_7327_(target);
        }
    }
}
