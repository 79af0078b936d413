/*
 * Fire-themed thrown ampule on EmptyAmpuleProjectile tied to InfernalAmpuleItem. On a ServerLevel
 * with m_20069_ false, each tick lays an orange dust trail and one particle along m_20184_, and
 * sometimes one slightly higher. Unlike the sibling ampules, a LivingEntity hit with m_21254_ true
 * is routed to onBlockedByShield, which breaks the ampule, bursts fire, wears the held shield and
 * still raises the holder's fire timer. Unblocked hits get 0.5 through m_6469_, a sound, the fire
 * burst and, with f_46443_ false, the infernal effect. Block hits burst and break, and every
 * handled hit ends with m_146870_.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.InfernalAmpuleItem;
import com.fenvarel.item.ModItems;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.joml.Vector3f;

public class InfernalAmpuleProjectile extends EmptyAmpuleProjectile {
    
    public InfernalAmpuleProjectile(EntityType<? extends InfernalAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * The type comes from ModEntities.INFERNAL_AMPULE_PROJECTILE and the level from the shooter.
     * After m_5602_ receives the shooter, m_6034_ places the ampule at shooter height m_20188_
     * minus 0.1.
     */
    public InfernalAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.INFERNAL_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }
    
    @Override
    public ItemStack m_7846_() {
        // Builds a fresh INFERNAL_AMPULE stack per call.
        return new ItemStack(ModItems.INFERNAL_AMPULE.get());
    }
    
    @Override
    public void m_8119_() {
        // The parent tick runs first; everything after it only sends particles.
        super.m_8119_();
        
        if (this.m_9236_() instanceof ServerLevel serverLevel && !this.m_20069_()) {
            // Оранжевые партиклы в полёте
            Vector3f orangeColor = new Vector3f(1.0F, 0.4F, 0.0F);
            DustParticleOptions dustOptions = new DustParticleOptions(orangeColor, 0.8F);
            // Each scaled component is a tenth of m_20184_; with a component of 1.5, vx is 0.15.
            double vx = this.m_20184_().f_82479_ * 0.1;
            double vy = this.m_20184_().f_82480_ * 0.1;
            double vz = this.m_20184_().f_82481_ * 0.1;
            // After this trail call, the next call sends one particle at the current position with
            // the scaled vector times 0.5 as offsets, so vx 0.15 becomes 0.075.
            serverLevel.m_8767_(dustOptions, this.m_20185_() - vx, this.m_20186_() - vy, this.m_20189_() - vz, 2, vx * 0.02, vy * 0.02, vz * 0.02, 0.01);
            
            // Партиклы по ходу движения
            serverLevel.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, vx * 0.5, vy * 0.5, vz * 0.5, 0.02);
            
            // Иногда партиклы чуть выше ампулы
            if (this.f_19796_.m_188501_() < 0.2f) {
                // Runs when m_188501_ returns below 0.2f. The particle sits 0.1 above the current
                // height, with a 0.05 offset only on the vertical axis.
                serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 1,
                        0, 0.05, 0, 0.02);
            }
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Non-living targets are ignored and the entity is not removed here. The infernal dust
        // spawns before the m_21254_ check, so blocked hits show it as well.
        if (result.m_82443_() instanceof LivingEntity target) {
            InfernalAmpuleItem.spawnDynamicInfernalDust(target);
            
            if (target.m_21254_()) {
                // Goes to the overridden onBlockedByShield instead of calling breakAmpule
                // directly, so a blocked infernal hit still causes fire and shield wear.
                this.onBlockedByShield(target);
            } else {
                target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), 0.5F);
                
                // Оранжевый взрыв партиклов
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_144153_, SoundSource.MASTER, 3.0F, 1.2F);
                // spawnFireImpact plays its own f_11874_ sound, so an unblocked hit plays both
                // that sound and f_144153_.
                spawnFireImpact();
                
                // Инфернальный эффект
                if (!this.m_9236_().f_46443_) {
                    // Runs only when f_46443_ is false, unlike the m_6469_ call above.
                    InfernalAmpuleItem.applyInfernalEffectStatic(target);
                }
            }
            
            // Reached after either branch, so onBlockedByShield itself never calls m_146870_.
            this.m_146870_();
        }
    }
    
    /**
     * Called from m_5790_ with the blocking target. Break and burst happen before any shield
     * checks, so they occur even if those checks fail. The fire value passed to m_7311_ is max(0,
     * m_20094_()) + 15: a reading of -20 gives 15, and 40 gives 55.
     */
    @Override
    protected void onBlockedByShield(LivingEntity shieldHolder) {
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        spawnFireImpact();
        // Shield wear applies only if m_21254_ is still true, the m_21211_ stack is not m_41619_,
        // and its item is a ShieldItem.
        if (shieldHolder.m_21254_()) {
            ItemStack activeItem = shieldHolder.m_21211_();
            if (!activeItem.m_41619_() && activeItem.m_41720_() instanceof ShieldItem) {
                // m_41622_ receives 15 and the holder; the callback passes that entity's m_7655_
                // result to m_21190_.
                activeItem.m_41622_(15, shieldHolder, (entity) -> {
                    entity.m_21190_(entity.m_7655_());
                });
            }
        }
        // Sets the shield holder on fire even though the hit was blocked
        shieldHolder.m_7311_(Math.max(0, shieldHolder.m_20094_()) + 15);
        // A second sound, f_11936_, after the f_11874_ already played by spawnFireImpact.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11936_, SoundSource.MASTER, 1.0F, 1.2F);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Block hits use the same fire burst, then break, then remove the ampule.
        spawnFireImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }
    
    private void spawnFireImpact() {
        // Both particle calls and the f_11874_ sound sit inside the ServerLevel check, so on any
        // other level this method plays no sound either.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Партиклы вокруг точки удара
            serverLevel.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.2, 0.2, 0.2, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.3, 0.3, 0.3, 0.05);
            
            // Звук удара
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11874_, SoundSource.MASTER, 1.0F, 1.0F);
        }
    }
}
