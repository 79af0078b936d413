// Stand-in for net.minecraft.world.entity.projectile.ThrownEnderpearl: a thrown ender pearl; where it lands its owner teleports (5 fall damage).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownEnderpearl extends Projectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    /** tick: flies (gravity 0.03) and lands on the first entity or block on its path. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (removed) return;
        HitResult hit = findHit(0.0);
        if (hit != null) {
            m_6034_(hit.at.f_82479_, hit.at.f_82480_, hit.at.f_82481_);
            m_6532_(hit);
            return;
        }
        move(0.03, 0.99);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (level.f_46443_ || removed) return;
        if (owner != null && owner.m_6084_() && owner.m_9236_() == level) {
            // Unlike vanilla, this never spawns an endermite (a 5% chance per landing there).
            owner.m_6021_(x, y, z);
            owner.m_6469_(m_269291_().of("fall", null, null), 5.0F);
        }
        m_146870_();
    }
}
