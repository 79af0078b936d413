/*
 * Skulk ampule projectile on EmptyAmpuleProjectile. It trails cyan dust and, by chance, one or two
 * extra particles. When it strikes a living entity, it either breaks on a blocking target or deals
 * damage, applies SkulkAmpuleItem's effect and raises the target's corruption. The shooter
 * constructor sets the shooter with m_5602_ before placing the start position. Particles are sent
 * only on a ServerLevel, and the effect and corruption need f_46443_ to be false. Both hit
 * handlers end in m_146870_, except when the struck entity is not living.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.event.SkulkMobCorruptionHandler;
import com.fenvarel.item.ModItems;
import com.fenvarel.item.SkulkAmpuleItem;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class SkulkAmpuleProjectile extends EmptyAmpuleProjectile {

    public SkulkAmpuleProjectile(EntityType<? extends SkulkAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public SkulkAmpuleProjectile(Level level, LivingEntity shooter) {
        // The world comes from the shooter.
        super(ModEntities.SKULK_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_()); // Позиция с опусканием
    }

    @Override
    public ItemStack m_7846_() {
        // A fresh stack of the skulk ampule item on every call.
        return new ItemStack(ModItems.SKULK_AMPULE.get());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        if (!this.m_20069_()) {
            // Cyan dust trail
            org.joml.Vector3f cyanColor = new org.joml.Vector3f(0.0F, 0.5F, 0.5F);
            DustParticleOptions dustOptions = new DustParticleOptions(cyanColor, 0.8F);

            // Each offset is a tenth of the m_20184_ vector. For example, (0, -0.5, 1.0) gives
            // deltaY -0.05 and deltaZ 0.1, placing the dust 0.05 higher and 0.1 back on z with a z
            // spread of 0.002.
            double deltaX = this.m_20184_().f_82479_ * 0.1;
            double deltaY = this.m_20184_().f_82480_ * 0.1;
            double deltaZ = this.m_20184_().f_82481_ * 0.1;

            serverLevel.m_8767_(dustOptions,
                    this.m_20185_() - deltaX, this.m_20186_() - deltaY, this.m_20189_() - deltaZ,
                    2, deltaX * 0.02, deltaY * 0.02, deltaZ * 0.02, 0.01);

            // Occasional small particles
            if (this.f_19796_.m_188501_() < 0.3f) {
                // Sent only when the f_19796_ draw is below 0.3: one particle with a 0.05 spread.
                serverLevel.m_8767_(ParticleTypes.f_235898_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, 0.05, 0.05, 0.05, 0.02);
            }

            // Occasional scary particles
            if (this.f_19796_.m_188501_() < 0.2f) {
                // Uses its own draw, under 0.2, separate from the one above, so one update can add
                // neither, either or both extra particles.
                serverLevel.m_8767_(ParticleTypes.f_235900_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, 0.1, 0.1, 0.1, 0.02);
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!(result.m_82443_() instanceof LivingEntity target)) return;

        // Sent before the blocking check, so the target gets this dust even when the hit is
        // blocked.
        SkulkAmpuleItem.spawnDynamicSkulkDust(target);

        // When m_21254_ is true the ampule only breaks: no damage, sound, impact burst, effect or
        // corruption.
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
            spawnSkulkImpact();
            // The effect and the corruption increase of 5 share this guard, so each unblocked
            // living hit adds 5 only where f_46443_ is false.
            if (!this.m_9236_().f_46443_) {
                SkulkAmpuleItem.applySkulkEffectStatic(target);
                SkulkMobCorruptionHandler.increaseCorruption(target, 5);
            }
        }
        // Reached for blocked and unblocked living hits; non-living targets returned earlier and
        // skip it.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Impact particles, then breakAmpule, then removal, so every step reads the position
        // before m_146870_.
        spawnSkulkImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }

    /**
     * Sends three bursts at the ampule's position: 8 f_235898_ with a 0.2 spread, 5 f_235900_ with
     * 0.3, and 10 cyan dust at scale 1.0, larger than the 0.8 trail dust. Nothing is sent unless
     * the level is a ServerLevel.
     */
    private void spawnSkulkImpact() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Impact particles
        serverLevel.m_8767_(
                ParticleTypes.f_235898_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                8, 0.2, 0.2, 0.2, 0.05
        );

        // Additional scary particles for more impact
        serverLevel.m_8767_(
                ParticleTypes.f_235900_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                5, 0.3, 0.3, 0.3, 0.05
        );

        // Cyan dust particles (matching trail)
        org.joml.Vector3f cyanColor = new org.joml.Vector3f(0.0F, 0.5F, 0.5F);
        DustParticleOptions dustOptions = new DustParticleOptions(cyanColor, 1.0F);

        serverLevel.m_8767_(dustOptions,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                10, 0.3, 0.3, 0.3, 0.05);
    }
}
