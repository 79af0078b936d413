/*
 * Thrown ampule entity built on EmptyAmpuleProjectile that adds violet visuals and the
 * EnderAmpuleItem effect. On each tick, when it is on a ServerLevel and m_20069_ is false, it
 * leaves a violet dust trail and sometimes adds an extra particle. When it hits a LivingEntity, it
 * first spawns EnderAmpuleItem dust. If m_21254_ is true it then calls breakAmpule; otherwise it
 * applies 0.5 through m_6469_, plays a sound, bursts dust and applies the ender effect. A block
 * hit bursts dust and calls breakAmpule, and each handled hit ends with m_146870_.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.EnderAmpuleItem;
import com.fenvarel.item.ModItems;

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

import org.joml.Vector3f;

public class EnderAmpuleProjectile extends EmptyAmpuleProjectile {
    
    public EnderAmpuleProjectile(EntityType<? extends EnderAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * Both the entity type and the level come from here (ModEntities.ENDER_AMPULE_PROJECTILE and
     * the shooter). The shooter goes to m_5602_, and m_6034_ places the ampule at the shooter's
     * coordinates, with the height taken from m_20188_ and lowered by 0.1.
     */
    public EnderAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.ENDER_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }
    
    @Override
    public ItemStack m_7846_() {
        return new ItemStack(ModItems.ENDER_AMPULE.get());
    }
    
    @Override
    public void m_8119_() {
        // The parent tick runs first, and the particle code below is added on top of it.
        super.m_8119_();
        
        // Particles are sent only from a ServerLevel, and none are sent while m_20069_ is true.
        if (this.m_9236_() instanceof ServerLevel serverLevel && !this.m_20069_()) {
            // Пурпурные партиклы в полёте
            Vector3f violetColor = new Vector3f(0.6F, 0.0F, 0.8F);
            DustParticleOptions dustOptions = new DustParticleOptions(violetColor, 0.8F);
            // Each component of m_20184_ is scaled by 0.1 and subtracted from the position. For a
            // component of 1.5 the dust sits 0.15 back along that axis, and its spread argument is
            // 0.15 * 0.02 = 0.003.
            double vx = this.m_20184_().f_82479_ * 0.1;
            double vy = this.m_20184_().f_82480_ * 0.1;
            double vz = this.m_20184_().f_82481_ * 0.1;
            serverLevel.m_8767_(dustOptions, this.m_20185_() - vx, this.m_20186_() - vy, this.m_20189_() - vz, 2, vx * 0.02, vy * 0.02, vz * 0.02, 0.01);
            
            // Случайные дополнительные партиклы
            if (this.f_19796_.m_188501_() < 0.3f) {
                // Runs when f_19796_.m_188501_() returns below 0.3f. Each offset is (m_188500_() -
                // 0.5) * 0.2, so a draw of 0.75 gives 0.05 and a draw of 0.25 gives -0.05.
                serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1,
                        (this.f_19796_.m_188500_() - 0.5) * 0.2, (this.f_19796_.m_188500_() - 0.5) * 0.2, (this.f_19796_.m_188500_() - 0.5) * 0.2, 0.5);
            }
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Only LivingEntity targets are handled; for any other entity the method returns without
        // reaching m_146870_. The ender dust is spawned before the m_21254_ check, so it appears
        // on blocked hits too.
        if (result.m_82443_() instanceof LivingEntity target) {
            // Создаём динамическую пурпурную пыль
            EnderAmpuleItem.spawnDynamicEnderDust(target);
            
            // When m_21254_ is true, the ampule only goes through breakAmpule: no m_6469_ call,
            // sound, impact burst or ender effect.
            if (target.m_21254_()) {
                this.breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
            } else {
                // Наносим урон
                target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), 0.5F);
                
                // Пурпурный взрыв партиклов
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_144153_, SoundSource.MASTER, 3.0F, 1.2F);
                // This is the same burst that block hits use.
                spawnEnderDustImpact();
                
                // Ender эффект
                if (!this.m_9236_().f_46443_) {
                    // The effect helper runs only when f_46443_ is false, while the m_6469_ call,
                    // sound and burst above run either way.
                    EnderAmpuleItem.applyEnderEffectStatic(target);
                }
            }
            
            // Reached after either branch, so blocked and unblocked living hits both end here.
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult result) {
        // The burst comes first, then breakAmpule, then m_146870_; the block that was struck is
        // never inspected.
        spawnEnderDustImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }
    
    /**
     * Shared by both hit handlers, and does nothing outside a ServerLevel. The dust uses scale 1.0
     * rather than the 0.8 used in flight.
     */
    private void spawnEnderDustImpact() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vector3f violetColor = new Vector3f(0.6F, 0.0F, 0.8F);
            DustParticleOptions dustOptions = new DustParticleOptions(violetColor, 1.0F);
            // Passes 15 with 0.3 on each axis, then the second call passes 8 with 0.5 of the same
            // particle type as the random in-flight extra.
            serverLevel.m_8767_(dustOptions, this.m_20185_(), this.m_20186_(), this.m_20189_(), 15, 0.3, 0.3, 0.3, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.5, 0.5, 0.5, 1.0);
        }
    }
}
