// Stand-in for net.minecraft.world.entity.projectile.AbstractArrow: an arrow-like projectile that flies (gravity 0.05), hits entities or sticks in blocks, and can be picked up.
package net.minecraft.world.entity.projectile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class AbstractArrow extends Projectile {
    private static final SoundEvent ARROW_HIT = new SoundEvent(new ResourceLocation("minecraft", "entity.arrow.hit"));
    public boolean inGround;
    public int inGroundTime;
    /** Whether a player may pick the arrow up once it is in the ground. */
    public boolean pickupAllowed;
    public double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    /** At the shooter's eyes minus 0.1, owned by the shooter. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    /** setOwner: a player owner not in creative may pick the arrow up. */
    @Override
    public void m_5602_(Entity owner) {
        super.m_5602_(owner);
        pickupAllowed = owner instanceof Player p && !p.m_150110_().f_35937_;
    }

    /** tick: in the ground it stays (removed after 1200 ticks); else it hits what its path crosses, then moves. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (removed) return;
        if (inGround) {
            if (++inGroundTime >= 1200) m_146870_();
            return;
        }
        HitResult hit = findHit(0.3);
        if (hit != null && hit.m_6662_() == HitResult.Type.BLOCK) {
            m_6034_(hit.at.f_82479_, hit.at.f_82480_, hit.at.f_82481_);
            m_6532_(hit);
            if (!removed) {
                inGround = true;
                m_20334_(0, 0, 0);
            }
            return;
        }
        if (hit != null) m_6532_(hit);
        if (removed) return;
        move(0.05, 0.99);
        faceMotion();
    }

    /** onHitEntity: velocity x base damage (rounded up) as an arrow hit, then the arrow is gone. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        float damage = (float) Math.ceil(Math.sqrt(motion.m_82556_()) * baseDamage);
        Entity shooter = m_19749_();
        target.m_6469_(m_269291_().of("arrow", this, shooter == null ? this : shooter), damage);
        // This always removes the arrow. Vanilla bounces it back (motion times -0.1) when the
        // target takes no damage.
        m_146870_();
    }

    /** onHitBlock: the hit-ground sound. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        m_5496_(m_7239_(), 1.0F, 1.2F);
    }

    /** getDefaultHitGroundSoundEvent */
    protected SoundEvent m_7239_() {
        return ARROW_HIT;
    }

    /** getPickupItem */
    protected abstract ItemStack m_7941_();

    /** playerTouch: a pickable arrow in the ground goes into the toucher's inventory. */
    @Override
    public void m_6123_(Player player) {
        if (level.f_46443_ || !inGround || !pickupAllowed) return;
        ItemStack item = m_7941_();
        if (!item.m_41619_() && player.m_150109_().m_36054_(item)) m_146870_();
    }
}
