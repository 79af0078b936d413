/*
 * Wither ampule projectile on EmptyAmpuleProjectile. It trails near-black dust with an occasional
 * f_123762_ particle. When it strikes a living entity, it either breaks on a blocking target or
 * deals damage and applies WitherAmpuleItem's effect. Its impact helper adds a second sound on top
 * of the particles, so an unblocked entity hit plays f_144153_ and then f_12558_, while a block
 * hit plays only f_12558_ from this class. Particles and that sound need a ServerLevel, and the
 * effect needs f_46443_ to be false. Non-living targets return before m_146870_.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.ModItems;
import com.fenvarel.item.WitherAmpuleItem;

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

public class WitherAmpuleProjectile extends EmptyAmpuleProjectile {

    public WitherAmpuleProjectile(EntityType<? extends WitherAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public WitherAmpuleProjectile(Level level, LivingEntity shooter) {
        // The world comes from the shooter, and m_5602_ sets the shooter before the start position
        // is placed.
        super(ModEntities.WITHER_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        // Позиционируем немного ниже, как Poison и Skulk ампулы
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    @Override
    public ItemStack m_7846_() {
        // A fresh stack of the wither ampule item on every call.
        return new ItemStack(ModItems.WITHER_AMPULE.get());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        if (!this.m_20069_()) {
            // Черный след для Wither ампулы
            org.joml.Vector3f blackColor = new org.joml.Vector3f(0.1F, 0.1F, 0.1F); // Почти черный
            DustParticleOptions dustOptions = new DustParticleOptions(blackColor, 0.8F);

            // A tenth of the m_20184_ vector puts the dust just behind the ampule. For example,
            // (0.8, 0.4, 0) gives deltaX 0.08 and deltaY 0.04, with spreads of 0.0016 and 0.0008.
            double deltaX = this.m_20184_().f_82479_ * 0.1;
            double deltaY = this.m_20184_().f_82480_ * 0.1;
            double deltaZ = this.m_20184_().f_82481_ * 0.1;

            serverLevel.m_8767_(dustOptions,
                    this.m_20185_() - deltaX, this.m_20186_() - deltaY, this.m_20189_() - deltaZ,
                    2, deltaX * 0.02, deltaY * 0.02, deltaZ * 0.02, 0.01);

            // Иногда дополнительные частицы
            if (this.f_19796_.m_188501_() < 0.3f) {
                // Sent only when the f_19796_ draw is below 0.3: one f_123762_ particle with a
                // 0.05 spread.
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, 0.05, 0.05, 0.05, 0.02);
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!(result.m_82443_() instanceof LivingEntity target)) return;

        // Sent before the blocking check, so it appears whether or not the hit lands.
        WitherAmpuleItem.spawnDynamicWitherDust(target);

        // When m_21254_ is true the ampule only breaks: no damage, sounds, burst or effect.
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
            // Also plays f_12558_, so this branch produces two sounds.
            spawnWitherImpact();
            if (!this.m_9236_().f_46443_) {
                WitherAmpuleItem.applyWitherEffectStatic(target);
            }
        }
        // Reached for blocked and unblocked living hits; non-living targets returned earlier and
        // skip it.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Impact particles and sound come first, then breakAmpule, then removal, all at the
        // current position.
        spawnWitherImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }

    /**
     * Sends 10 near-black dust at scale 1.0 and 5 f_123755_, both with a 0.3 spread, then plays
     * f_12558_ at volume 0.5 and pitch 1.5. The sound sits after the ServerLevel check, so it is
     * skipped on any other level.
     */
    private void spawnWitherImpact() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Черные частицы взрыва
        org.joml.Vector3f blackColor = new org.joml.Vector3f(0.1F, 0.1F, 0.1F); // Почти черный
        DustParticleOptions dustOptions = new DustParticleOptions(blackColor, 1.0F);

        serverLevel.m_8767_(
                dustOptions,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                10, 0.3, 0.3, 0.3, 0.05
        );

        // Дополнительные частицы
        serverLevel.m_8767_(
                net.minecraft.core.particles.ParticleTypes.f_123755_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                5, 0.3, 0.3, 0.3, 0.05
        );

        // Дополнительный звук
        this.m_9236_().m_6263_(null,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12558_, SoundSource.MASTER,
                0.5F, 1.5F);
    }
}
