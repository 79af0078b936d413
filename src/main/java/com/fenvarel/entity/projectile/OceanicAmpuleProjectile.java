/*
 * Water-themed thrown ampule on EmptyAmpuleProjectile tied to OceanicAmpuleItem. On a ServerLevel
 * with m_20069_ false, each tick lays blue dust plus two independent random extras. A LivingEntity
 * hit spawns OceanicAmpuleItem dust, then calls breakAmpule if m_21254_ is true. Otherwise it
 * applies 0.5 through m_6469_, plays a sound, bursts water particles, calls drainOxygen and, with
 * f_46443_ false, applies the oceanic effect. Block hits burst and break, and every handled hit
 * ends with m_146870_.
 */
package com.fenvarel.entity.projectile;

import com.fenvarel.entity.ModEntities;
import com.fenvarel.item.ModItems;
import com.fenvarel.item.OceanicAmpuleItem;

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

public class OceanicAmpuleProjectile extends EmptyAmpuleProjectile {
    
    public OceanicAmpuleProjectile(EntityType<? extends OceanicAmpuleProjectile> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * Takes its type from ModEntities.OCEANIC_AMPULE_PROJECTILE and its level from the shooter. It
     * hands the shooter to m_5602_, then places the ampule at the shooter's coordinates with
     * height m_20188_ minus 0.1.
     */
    public OceanicAmpuleProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.OCEANIC_AMPULE_PROJECTILE.get(), shooter.m_9236_());
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }
    
    @Override
    public ItemStack m_7846_() {
        // Returns a new OCEANIC_AMPULE stack on each call.
        return new ItemStack(ModItems.OCEANIC_AMPULE.get());
    }
    
    @Override
    public void m_8119_() {
        // The parent tick runs before any particles are sent.
        super.m_8119_();
        
        if (this.m_9236_() instanceof ServerLevel serverLevel && !this.m_20069_()) {
            // Синие партиклы в полёте
            Vector3f blueColor = new Vector3f(0.0F, 0.5F, 1.0F);
            DustParticleOptions dustOptions = new DustParticleOptions(blueColor, 0.8F);
            // Components are a tenth of m_20184_. A component of 0.8 gives an offset of 0.08 and a
            // spread argument of 0.0016.
            double vx = this.m_20184_().f_82479_ * 0.1;
            double vy = this.m_20184_().f_82480_ * 0.1;
            double vz = this.m_20184_().f_82481_ * 0.1;
            serverLevel.m_8767_(dustOptions, this.m_20185_() - vx, this.m_20186_() - vy, this.m_20189_() - vz, 2, vx * 0.02, vy * 0.02, vz * 0.02, 0.01);
            
            // Случайные дополнительные партиклы
            if (this.f_19796_.m_188501_() < 0.4f) {
                // Gated by m_188501_ below 0.4f. It passes 2 with 0.1 on each axis and a final 0.
                serverLevel.m_8767_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.1, 0.1, 0.1, 0);
            }
            
            // A separate m_188501_ roll below 0.2f, so both extras, one, or neither can appear in
            // a single tick.
            if (this.f_19796_.m_188501_() < 0.2f) {
                serverLevel.m_8767_(ParticleTypes.f_123795_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.05, 0.05, 0.05, 0);
            }
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Non-living targets are skipped without removal. The oceanic dust spawns before the
        // m_21254_ check, so blocked hits show it.
        if (result.m_82443_() instanceof LivingEntity target) {
            OceanicAmpuleItem.spawnDynamicOceanicDust(target);
            
            // A blocked hit only calls breakAmpule: no m_6469_, sound, burst, oxygen drain or
            // effect.
            if (target.m_21254_()) {
                this.breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
            } else {
                target.m_6469_(m_269291_().m_269390_(this, this.m_19749_()), 0.5F);
                
                // Голубой взрыв партиклов
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_144153_, SoundSource.MASTER, 3.0F, 1.2F);
                // This is the same burst that block hits use.
                spawnWaterImpact();
                
                // Забираем воздух у цели
                OceanicAmpuleItem.drainOxygen(target);
                
                // Водный эффект
                if (!this.m_9236_().f_46443_) {
                    // drainOxygen above runs without the f_46443_ guard, whereas this effect call
                    // runs only when the flag is false.
                    OceanicAmpuleItem.applyOceanicEffectStatic(target);
                }
            }
            
            // Reached after either branch for every LivingEntity hit.
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult result) {
        // Burst, then breakAmpule, then m_146870_, with no check on the block struck.
        spawnWaterImpact();
        breakAmpule(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_146870_();
    }
    
    private void spawnWaterImpact() {
        // Does nothing outside a ServerLevel. It makes three calls: 15 with 0.3 on each axis, 8 of
        // a second type, and 10 blue dust at scale 1.0.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Взрыв партиклов в точке удара
            serverLevel.m_8767_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 15, 0.3, 0.3, 0.3, 0.05);
            // The middle spread argument is 0.5 against 0.2 on the other two axes, so this burst
            // reaches further vertically than sideways.
            serverLevel.m_8767_(ParticleTypes.f_123795_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.2, 0.5, 0.2, 0.05);
            
            // Синяя пыль
            Vector3f blueColor = new Vector3f(0.0F, 0.5F, 1.0F);
            DustParticleOptions dustOptions = new DustParticleOptions(blueColor, 1.0F);
            serverLevel.m_8767_(dustOptions, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
        }
    }
}
