// Stand-in for net.minecraft.world.entity.Mob: a living entity with goals, a target, navigation, look control and melee attacks.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    public LivingEntity target;
    public final PathNavigation navigation = new PathNavigation(this);
    public final LookControl lookControl = new LookControl(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Plain internal: sets the base max health (and fills health), attack damage and movement speed. */
    protected void stats(double maxHealth, double attackDamage, double speed) {
        m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        m_21051_(Attributes.f_22281_).m_22100_(attackDamage);
        m_21051_(Attributes.f_22279_).m_22100_(speed);
        health = (float) maxHealth;
    }

    /** tick: the living tick, then (server side) the goals and the navigation step. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (removed || level.f_46443_ || !m_6084_()) return;
        f_21345_.tick();
        navigation.tick();
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return lookControl;
    }

    /** doHurtTarget: the attack damage attribute as a mob attack. */
    public boolean m_7327_(Entity target) {
        // Only the attack damage attribute is dealt here. Vanilla also adds enchantment damage and
        // knockback.
        float damage = (float) m_21051_(Attributes.f_22281_).value();
        return target.m_6469_(m_269291_().of("mob_attack", this, this), damage);
    }
}
