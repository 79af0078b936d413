// Stand-in for net.minecraft.world.level.Explosion: an explosion at a point; hurts living entities near it by distance.
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    public final Level level;
    public final Entity source;
    public final Vec3 center;
    public final float radius;
    public final boolean fire;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.fire = fire;
    }

    /** Plain internal: every living entity within 2*radius takes damage falling off with distance (full exposure). */
    public void hurtEntities() {
        double reach = radius * 2.0;
        AABB box = new AABB(center.f_82479_ - reach, center.f_82480_ - reach, center.f_82481_ - reach,
                center.f_82479_ + reach, center.f_82480_ + reach, center.f_82481_ + reach);
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, box)) {
            double distance = entity.m_20182_().m_82554_(center) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            // Minecraft multiplies impact by how much of the entity the blast can see and
            // truncates the damage to a whole number; here exposure is always full. With radius 4
            // at the centre: (1+1)/2·7·8+1 = 57.
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            entity.m_6469_(new DamageSource(DamageTypes.f_268565_, null, source), damage);
        }
    }
}
