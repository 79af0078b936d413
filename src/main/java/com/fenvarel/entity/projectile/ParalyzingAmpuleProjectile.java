/*
 * Yellow-themed thrown ampule on EmptyAmpuleProjectile tied to ParalyzingAmpuleItem. On a
 * ServerLevel with m_20069_ false, each tick lays a yellow dust trail and sometimes one extra
 * particle. A LivingEntity hit spawns ParalyzingAmpuleItem dust, then calls breakAmpule if
 * m_21254_ is true. Otherwise it applies 0.5 through m_6469_, plays a sound, bursts yellow dust
 * and, with f_46443_ false, applies the paralyzing effect. Block hits burst and break, and every
 * handled hit ends with m_146870_.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.ModItems;
import com.fenvarel.item.ParalyzingAmpuleItem;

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

public class ParalyzingAmpuleProjectile extends EmptyAmpuleProjectile {
    
    public ParalyzingAmpuleProjectile(EntityType<? extends ParalyzingAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * Type from ModEntities.PARALYZING_AMPULE_PROJECTILE and level from the shooter. m_5602_
     * receives the shooter, and m_6034_ sets the start at the shooter's coordinates with height
     * m_20188_ minus 0.1.
     */
    public ParalyzingAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.PARALYZING_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }
    
    @Override
    public ItemStack m_7846_() {
        // A new PARALYZING_AMPULE stack is created per call.
        return new ItemStack(ModItems.PARALYZING_AMPULE.get());
    }
    
    @Override
    public void m_8119_() {
        // The parent tick runs first; the code below only sends particles.
        super.m_8119_();
        
        if (this.m_9236_() instanceof ServerLevel serverLevel && !this.m_20069_()) {
            // Желтые партиклы в полёте
            Vector3f yellowColor = new Vector3f(0.8F, 0.8F, 0.0F);
            DustParticleOptions dustOptions = new DustParticleOptions(yellowColor, 0.8F);
            // Each component is a tenth of m_20184_. A component of -1.0 puts the dust 0.1 forward
            // along that axis, with a spread argument of -0.002.
            double vx = this.m_20184_().f_82479_ * 0.1;
            double vy = this.m_20184_().f_82480_ * 0.1;
            double vz = this.m_20184_().f_82481_ * 0.1;
            serverLevel.m_8767_(dustOptions, this.m_20185_() - vx, this.m_20186_() - vy, this.m_20189_() - vz, 2, vx * 0.02, vy * 0.02, vz * 0.02, 0.01);
            
            // Случайные дополнительные партиклы
            if (this.f_19796_.m_188501_() < 0.3f) {
                // Gated by m_188501_ below 0.3f. It uses the same f_123751_ type as the impact
                // burst, passing 1 with 0.1 on each axis.
                serverLevel.m_8767_(ParticleTypes.f_123751_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.1, 0.1, 0.1, 0);
            }
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Any other entity type is ignored and the ampule is not removed here. The yellow dust
        // spawns before the m_21254_ check, so blocked hits show it too.
        if (result.m_82443_() instanceof LivingEntity target) {
            // Создаём динамическую желтую пыль
            ParalyzingAmpuleItem.spawnDynamicParalyzingDust(target);
            
            // A blocked hit skips the m_6469_ call, sound, burst and paralysis effect, and only
            // breaks the ampule.
            if (target.m_21254_()) {
                this.breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
            } else {
                // Наносим урон
                target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), 0.5F);
                
                // Желтый взрыв партиклов
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_144153_, SoundSource.MASTER, 3.0F, 1.2F);
                // The same burst block hits use.
                spawnYellowDustImpact();
                
                // Paralysis эффект
                if (!this.m_9236_().f_46443_) {
                    // Guarded by f_46443_ being false, unlike the m_6469_ call and sound before
                    // it.
                    ParalyzingAmpuleItem.applyParalyzingEffectStatic(target);
                }
            }
            
            // Reached after either branch for every living target.
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult result) {
        // Burst, then breakAmpule, then m_146870_; the struck block is never inspected.
        spawnYellowDustImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }
    
    private void spawnYellowDustImpact() {
        // Does nothing outside a ServerLevel. It sends 15 yellow dust at scale 1.0 with 0.3 on
        // each axis, then 5 f_123751_ with 0.2.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vector3f yellowColor = new Vector3f(0.8F, 0.8F, 0.0F);
            DustParticleOptions dustOptions = new DustParticleOptions(yellowColor, 1.0F);
            serverLevel.m_8767_(dustOptions, this.m_20185_(), this.m_20186_(), this.m_20189_(), 15, 0.3, 0.3, 0.3, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123751_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.2, 0.2, 0.2, 0.05);
        }
    }
}
