/*
 * Pink-themed thrown ampule on EmptyAmpuleProjectile that applies HallucinogenAmpuleItem's effect.
 * On a ServerLevel with m_20069_ false, each tick adds a pink dust trail and nothing random. A
 * LivingEntity hit spawns HallucinogenAmpuleItem dust, then calls breakAmpule if m_21254_ is true.
 * Otherwise it applies 0.5 through m_6469_, plays a sound, bursts pink dust and, with f_46443_
 * false, applies the hallucinogen effect. Block hits burst pink dust and call breakAmpule, and
 * every handled hit ends in m_146870_.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.HallucinogenAmpuleItem;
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

public class HallucinogenAmpuleProjectile extends EmptyAmpuleProjectile {
    
    public HallucinogenAmpuleProjectile(EntityType<? extends HallucinogenAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * The level and starting position both come from the shooter, with the height set to m_20188_
     * minus 0.1. The shooter is passed to m_5602_ before m_6034_ positions the entity.
     */
    public HallucinogenAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.HALLUCINOGEN_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }
    
    @Override
    public ItemStack m_7846_() {
        // Creates a new HALLUCINOGEN_AMPULE stack on each call.
        return new ItemStack(ModItems.HALLUCINOGEN_AMPULE.get());
    }
    
    @Override
    public void m_8119_() {
        // The parent tick runs before any particles are added.
        super.m_8119_();
        
        if (this.m_9236_() instanceof ServerLevel serverLevel && !this.m_20069_()) {
            // Розовые партиклы в полёте
            Vector3f pinkColor = new Vector3f(1.0F, 0.4F, 0.8F);
            DustParticleOptions dustOptions = new DustParticleOptions(pinkColor, 0.8F);
            // Same trail arithmetic as the other ampules. An m_20184_ component of -2.0 gives vx =
            // -0.2, so the dust lands 0.2 forward on that axis from the current coordinate, with a
            // spread argument of -0.004.
            double vx = this.m_20184_().f_82479_ * 0.1;
            double vy = this.m_20184_().f_82480_ * 0.1;
            double vz = this.m_20184_().f_82481_ * 0.1;
            serverLevel.m_8767_(dustOptions, this.m_20185_() - vx, this.m_20186_() - vy, this.m_20189_() - vz, 2, vx * 0.02, vy * 0.02, vz * 0.02, 0.01);
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Non-living targets pass through untouched. Dust is spawned before the m_21254_ check, so
        // a blocked hit still shows it.
        if (result.m_82443_() instanceof LivingEntity target) {
            HallucinogenAmpuleItem.spawnDynamicHallucinogenDust(target);
            
            // Blocking skips the m_6469_ call, sound, burst and effect; only breakAmpule runs
            // before removal.
            if (target.m_21254_()) {
                this.breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
            } else {
                target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), 0.5F);
                
                // Розовый взрыв партиклов
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_144153_, SoundSource.MASTER, 3.0F, 1.2F);
                // Reuses the burst from block hits, which emits only pink dust.
                spawnPinkDustImpact();
                
                // Галлюциногенный эффект
                if (!this.m_9236_().f_46443_) {
                    // Guarded by f_46443_ being false; the m_6469_ call and sound above are not
                    // guarded.
                    HallucinogenAmpuleItem.applyHallucinogenEffectStatic(target);
                }
            }
            
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult result) {
        // Order is burst, breakAmpule, then m_146870_, with no check on what was struck.
        spawnPinkDustImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }
    
    private void spawnPinkDustImpact() {
        // Does nothing outside a ServerLevel. It sends a single dust call, 15 with 0.3 on each
        // axis, at scale 1.0.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vector3f pinkColor = new Vector3f(1.0F, 0.4F, 0.8F);
            DustParticleOptions dustOptions = new DustParticleOptions(pinkColor, 1.0F);
            serverLevel.m_8767_(dustOptions, this.m_20185_(), this.m_20186_(), this.m_20189_(), 15, 0.3, 0.3, 0.3, 0.05);
        }
    }
}
