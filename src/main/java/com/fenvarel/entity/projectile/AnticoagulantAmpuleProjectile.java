/*
 * Ampule projectile that leaves a red dust trail while flying and spreads a red burst on impact.
 * On an unshielded living hit it deals 0.5 damage and asks AnticoagulantAmpuleItem to apply its
 * effect on the server side. It replaces the base class's entity hit handling entirely, so the
 * base invulnerability reset and hit flag are not used here. Block hits and the ampule break reuse
 * the inherited breakAmpule.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.AnticoagulantAmpuleItem;
import com.fenvarel.item.ModItems;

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

/**
 * Projektil Anticoagulant Ampule
 * Při zásahu aplikuje antikoagulační efekt, za letu a při dopadu vytváří červené částice
 */
public class AnticoagulantAmpuleProjectile extends EmptyAmpuleProjectile {

    public AnticoagulantAmpuleProjectile(EntityType<? extends AnticoagulantAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Places the ampule at the shooter's coordinates, with the value from m_20188_ lowered by 0.1.
     * The level comes from the shooter's m_9236_.
     */
    public AnticoagulantAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.ANTICOAGULANT_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(),
                shooter.m_20188_() - 0.1,
                shooter.m_20189_());
    }

    @Override
    public ItemStack m_7846_() {
        return new ItemStack(ModItems.ANTICOAGULANT_AMPULE.get());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_() instanceof ServerLevel serverLevel && !this.m_20069_()) {
            Vector3f redColor = new Vector3f(1.0f, 0.2f, 0.2f);
            DustParticleOptions dustOptions = new DustParticleOptions(redColor, 0.8f);

            // Scaling the velocity by 0.1 puts the trail a tenth of the velocity behind the
            // projectile. For a velocity of (1.5, 0, 0), particles appear 0.15 behind on x with a
            // spread of 0.003.
            double velX = this.m_20184_().f_82479_ * 0.1;
            double velY = this.m_20184_().f_82480_ * 0.1;
            double velZ = this.m_20184_().f_82481_ * 0.1;

            serverLevel.m_8767_(dustOptions,
                    this.m_20185_() - velX,
                    this.m_20186_() - velY,
                    this.m_20189_() - velZ,
                    2,
                    velX * 0.02,
                    velY * 0.02,
                    velZ * 0.02,
                    0.01);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity target) {

            // This runs before the shield check, so this dust appears even when the hit is
            // blocked.
            AnticoagulantAmpuleItem.spawnDynamicAnticoagulantDust(target);

            if (target.m_21254_()) {
                breakAmpule(m_9236_(), m_20185_(), m_20186_(), m_20189_());
            } else {
                target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), 0.5F);
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_144153_, SoundSource.MASTER,
                        3.0F, 1.2F);

                spawnRedDustImpact();

                // Damage, sound and burst happen on both sides, but the effect is applied only
                // where f_46443_ is false.
                if (!m_9236_().f_46443_) {
                    AnticoagulantAmpuleItem.applyAnticoagulantEffectStatic(target);
                }
            }

            // Both branches end by discarding the projectile. A hit on a non-living entity skips
            // the whole block and leaves the projectile alive.
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        spawnRedDustImpact();
        breakAmpule(m_9236_(), m_20185_(), m_20186_(), m_20189_());
        this.m_146870_();
    }

    private void spawnRedDustImpact() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            Vector3f redColor = new Vector3f(1.0f, 0.2f, 0.2f);
            DustParticleOptions dustOptions = new DustParticleOptions(redColor, 1.0f);
            serverLevel.m_8767_(dustOptions,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    15, 0.3, 0.3, 0.3, 0.05);
        }
    }
}
