/*
 * Goal that makes a mob chase one fixed player and strike it when close. m_8056_ hands speed to
 * the navigation, and each tick re-paths to the player's position whenever navigation's m_26571_
 * holds. It attacks when the squared distance is within attackRange squared, limited by a 20-tick
 * cooldown.
 */
package com.fenvarel.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class ObsessedAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final Player targetPlayer;
    private final double speed;
    private final float attackRange;
    private int attackCooldown = 0;

    public ObsessedAttackGoal(PathfinderMob mob, Player target, double speed, float attackRange) {
        this.mob = mob;
        this.targetPlayer = target;
        this.speed = speed;
        this.attackRange = attackRange;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return targetPlayer.m_6084_() && !targetPlayer.m_9236_().f_46443_;
    }

    @Override
    public boolean m_8045_() {
        // Continuing uses the same test as starting, so the goal runs exactly as long as it could
        // start.
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26517_(speed);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24946_(targetPlayer.m_20185_(), targetPlayer.m_20188_(), targetPlayer.m_20189_());
        if (mob.m_21573_().m_26571_()) {
            mob.m_21573_().m_26519_(targetPlayer.m_20185_(), targetPlayer.m_20186_(), targetPlayer.m_20189_(), speed);
        }

        double distanceSq = mob.m_20280_(targetPlayer);
        // Comparing squared values skips a square root; an attackRange of 2.0 is checked against
        // 4.0.
        if (distanceSq <= attackRange * attackRange && attackCooldown <= 0) {
            mob.m_7327_(targetPlayer);
            attackCooldown = 20;
        }
        // Decrementing after the attack means a cooldown of 20 reads 19 at the end of that tick,
        // so the next hit lands 20 ticks later.
        if (attackCooldown > 0) {
            attackCooldown--;
        }
    }
}
