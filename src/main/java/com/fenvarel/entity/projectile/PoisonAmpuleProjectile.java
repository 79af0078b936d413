/*
 * Poison ampule projectile built on EmptyAmpuleProjectile. After the parent's own update step, it
 * leaves a green dust trail. When it hits a living entity, it either breaks on a blocking target
 * or damages and poisons it. Particles are sent only on a ServerLevel, and the poison effect is
 * applied only when f_46443_ is false. Entity and block hits both end in m_146870_, except when
 * the struck entity is not living.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.ModItems;
import com.fenvarel.item.PoisonAmpuleItem;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.joml.Vector3f;

public class PoisonAmpuleProjectile extends EmptyAmpuleProjectile {
    /**
     * Impact colour at scale 1.0, built once and shared by every impact; the trail builds its own
     * 0.8-scale dust on each update.
     */
    private static final DustParticleOptions GREEN_DUST =
            new DustParticleOptions(new Vector3f(0.3137255F, 1.0F, 0.3137255F), 1.0F);

    public PoisonAmpuleProjectile(EntityType<? extends PoisonAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * The world is taken from the shooter, and m_5602_ sets the shooter before the start position
     * is placed 0.1 below its m_20188_ height.
     */
    public PoisonAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.POISON_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        // Позиционируем снаряд немного ниже (на уровне рук)
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    public PoisonAmpuleProjectile(Level level, double x, double y, double z) {
        super(ModEntities.POISON_AMPULE_PROJECTILE.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    public ItemStack m_7846_() {
        // A fresh stack of the poison ampule item on every call.
        return new ItemStack(ModItems.POISON_AMPULE.get());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        if (!this.m_20069_()) {
            DustParticleOptions dustOptions = new DustParticleOptions(new Vector3f(0.3F, 1.0F, 0.3F), 0.8F);
            // The offset is a tenth of the m_20184_ vector, so the dust sits just behind the
            // ampule. For example, (1.5, 0, 0) gives deltaX 0.15, so dust appears 0.15 back on x
            // with an x spread of 0.003.
            double deltaX = this.m_20184_().f_82479_ * 0.1;
            double deltaY = this.m_20184_().f_82480_ * 0.1;
            double deltaZ = this.m_20184_().f_82481_ * 0.1;
            serverLevel.m_8767_(dustOptions,
                    this.m_20185_() - deltaX, this.m_20186_() - deltaY, this.m_20189_() - deltaZ,
                    2, deltaX * 0.02, deltaY * 0.02, deltaZ * 0.02, 0.01);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Non-living targets return here, so neither breakAmpule nor m_146870_ runs for them.
        if (!(result.m_82443_() instanceof LivingEntity target)) return;

        // Sent before the blocking check, so the target gets this dust whether or not the hit
        // lands.
        PoisonAmpuleItem.spawnDynamicDust(target);

        // When m_21254_ is true the ampule only breaks: no damage, sound, burst or poison.
        if (target.m_21254_()) {
            breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        } else {
            // Deals 0.5 damage with a source built from this projectile and its m_19749_ value.
            target.m_6469_(
                    this.m_269291_().m_269390_(this, this.m_19749_()),
                    0.5F
            );
            this.m_9236_().m_6263_(null,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144153_, SoundSource.MASTER,
                    3.0F, 1.2F);
            spawnGreenDustImpact();
            if (!this.m_9236_().f_46443_) {
                PoisonAmpuleItem.applyPoisonEffectStatic(target);
            }
        }
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Impact dust is sent before breakAmpule, and removal comes last, so both read the current
        // position.
        spawnGreenDustImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }

    private void spawnGreenDustImpact() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        serverLevel.m_8767_(
                GREEN_DUST,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                15, 0.3, 0.3, 0.3, 0.05
        );
    }
}
