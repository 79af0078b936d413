/*
 * A server-side projectile that counts down a lifetime each tick, emits particles, and every 100
 * ticks fires a shulker bullet from its position at a stored target. When the lifetime runs out it
 * fires a volley of three bullets and destroys itself through m_146870_. If its owner hits or
 * touches it first, it plays a break sound and particle burst and is destroyed instead. The
 * triggered flag makes sure only one of these endings runs. Only the timer goes to NBT, so owner
 * and target are null on an eye read back from NBT, and such an eye fires nothing.
 */
package com.fenvarel.event;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FrozenEnderEyeEntity extends Projectile {
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Decremented once per server tick in m_8119_ and the only field saved under "Timer"; reaching
     * 0 starts the final volley.
     */
    private int timer = 600; // 30 segundos
    /**
     * Counts up every tick and returns to 0 after each bullet; it is not saved, so an eye read
     * back from NBT starts its wait from 0.
     */
    private int shootTimer = 0; // Para disparar cada 100 ticks (5 segundos)
    /**
     * Passed as the shooter of each bullet and compared by reference in m_6532_ and m_6123_; it is
     * not saved.
     */
    private LivingEntity owner;
    private LivingEntity target; // Entidad objetivo
    /**
     * Set before any ending's side effects, so the timer, hit and touch paths cannot run more than
     * once between them.
     */
    private boolean triggered = false;
    
    /**
     * Either argument may be null, and the log handles that, but with a null owner or target no
     * bullet is ever fired.
     */
    public FrozenEnderEyeEntity(Level level, LivingEntity owner, LivingEntity target) {
        super(EntityType.f_20484_, level);
        this.owner = owner;
        this.target = target;
        this.m_20242_(true);
        
        LOGGER.warn("[FROZEN_EYE] Creado para: {} contra {}", 
            owner != null ? owner.m_7755_().getString() : "NULL",
            target != null ? target.m_7755_().getString() : "NULL");
    }
    
    /**
     * Leaves owner and target null, so an eye built this way only counts down and expires; the
     * cast assumes the given type creates a Projectile.
     */
    public FrozenEnderEyeEntity(EntityType<?> entityType, Level level) {
        super((EntityType<? extends Projectile>) entityType, level);
    }
    
    @Override
    protected void m_8097_() {
        // Sin datos sincronizados
    }
    
    @Override
    public void m_8119_() {
        // The base projectile tick runs on both sides before the early return below limits the
        // rest to the server.
        super.m_8119_();
        
        // La lógica solo se ejecuta en el servidor
        if (m_9236_().f_46443_) return;
        
        // The cast holds because client levels returned just above.
        ServerLevel serverLevel = (ServerLevel) m_9236_();
        
        // Both counters move together: with a live target, single bullets fire on ticks 100, 200,
        // … 600, the last in the same tick as the three-bullet volley, nine bullets in all.
        timer--;
        shootTimer++;
        
        // Partículas visuales del ojo
        serverLevel.m_8767_(ParticleTypes.f_123760_, 
            m_20185_(), m_20186_(), m_20189_(), 2,
            (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5,
            (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5,
            (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5,
            0.3);
        
        // Partículas alrededor, moviéndose hacia el centro
        for (int i = 0; i < 15; i++) {
            // Offsets fall within ±0.75 on each axis.
            double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
            double offsetY = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
            double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
            
            // Each particle's velocity is 15% of its offset times the 0.3 speed, pointing back at
            // the centre, so the cloud appears to shrink into the eye.
            double motionX = -offsetX * 0.15;
            double motionY = -offsetY * 0.15;
            double motionZ = -offsetZ * 0.15;
            
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                m_20185_() + offsetX,
                m_20186_() + offsetY,
                m_20189_() + offsetZ,
                0,
                motionX,
                motionY,
                motionZ,
                0.3);
        }
        
        // Disparar balas de Shulker cada 100 ticks (5 segundos)
        if (shootTimer >= 100 && target != null && !target.m_213877_()) {
            // If the target is missing or m_213877_ reports true, shootTimer keeps climbing past
            // 100, and a bullet fires on the first tick the condition holds again.
            shootShulkerBullet();
            shootTimer = 0;
        }
        
        // Si su timer llegó a 0, explotar
        if (timer <= 0 && !triggered) {
            // Setting the flag first makes m_6532_ and m_6123_ ignore any later contact.
            triggered = true;
            shootFinalProjectiles();
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_6532_(HitResult pResult) {
        if (m_9236_().f_46443_) return;
        if (triggered) return;
        
        // Only entity hits are handled; block hits and hits on anyone but the owner leave the eye
        // flying.
        if (pResult instanceof EntityHitResult entityHitResult) {
            // Si golpeó al jugador owner, destruir
            if (entityHitResult.m_82443_() == owner) {
                triggered = true;
                breakEye();
                this.m_146870_();
            }
        }
    }
    
    @Override
    public void m_6123_(Player pPlayer) {
        if (m_9236_().f_46443_) return;
        if (triggered) return;
        
        // Reference comparison: a player other than the owner touching the eye changes nothing.
        if (pPlayer == owner) {
            triggered = true;
            breakEye();
            this.m_146870_();
        }
    }
    
    // Disparar una bala de Shulker hacia el objetivo
    private void shootShulkerBullet() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // The owner is given to the bullet as its shooter and the target as its homing target, so
        // both are required.
        if (target == null || owner == null) return;
        
        ShulkerBullet shulkerBullet = new ShulkerBullet(serverLevel, owner, target, Direction.Axis.Y);
        
        shulkerBullet.m_6034_(m_20185_(), m_20186_(), m_20189_());
        
        // Starting velocity points from the bullet toward the target, scaled to length 0.5; a
        // target straight above gives (0, 0.5, 0).
        Vec3 velocity = target.m_146892_().m_82546_(shulkerBullet.m_20182_()).m_82541_();
        shulkerBullet.m_20256_(velocity.m_82490_(0.5));
        
        serverLevel.m_7967_(shulkerBullet);
        
        serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
            SoundEvents.f_12411_, SoundSource.HOSTILE, 1.0f, 1.0f);
        
        // Partículas al disparar
        for (int i = 0; i < 25; i++) {
            // A tighter burst than the idle cloud: offsets within ±0.5, pulled inward at 20% of
            // the offset with speed 0.4.
            double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0;
            double offsetY = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0;
            double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0;
            
            double motionX = -offsetX * 0.2;
            double motionY = -offsetY * 0.2;
            double motionZ = -offsetZ * 0.2;
            
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                m_20185_() + offsetX,
                m_20186_() + offsetY,
                m_20189_() + offsetZ,
                0,
                motionX,
                motionY,
                motionZ,
                0.4);
        }
    }
    
    // Disparar 3 projectiles teledirigidos de Shulker al explotar
    private void shootFinalProjectiles() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // With no owner or target the volley is skipped, but m_8119_ still destroys the eye
        // afterwards.
        if (target == null || owner == null) return;
        
        // Disparar 3 balas a la vez
        for (int i = 0; i < 3; i++) {
            // All three bullets start at the same point with the same velocity, so any spread
            // comes from their own flight.
            ShulkerBullet shulkerBullet = new ShulkerBullet(serverLevel, owner, target, Direction.Axis.Y);
            
            shulkerBullet.m_6034_(m_20185_(), m_20186_(), m_20189_());
            
            Vec3 velocity = target.m_146892_().m_82546_(shulkerBullet.m_20182_()).m_82541_();
            shulkerBullet.m_20256_(velocity.m_82490_(0.5));
            
            serverLevel.m_7967_(shulkerBullet);
            
            serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_12411_, SoundSource.HOSTILE, 1.0f, 1.0f);
            
            // Partículas al disparar
            for (int j = 0; j < 40; j++) {
                // Three bullets × 40 particles gives 120 particles, plus three sounds, in a single
                // tick.
                double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetY = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;
                
                double motionX = -offsetX * 0.25;
                double motionY = -offsetY * 0.25;
                double motionZ = -offsetZ * 0.25;
                
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                    m_20185_() + offsetX,
                    m_20186_() + offsetY,
                    m_20189_() + offsetZ,
                    0,
                    motionX,
                    motionY,
                    motionZ,
                    0.5);
            }
        }
    }
    
    /**
     * Only sound and particles; it fires nothing, and both callers destroy the entity right after
     * it.
     */
    private void breakEye() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // Sonido de destrucción
        serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
            SoundEvents.f_11983_, SoundSource.NEUTRAL, 1.0f, 1.0f);
        
        // Partículas explosivas
        for (int i = 0; i < 15; i++) {
            // Fifteen calls with a count of 1 each, spread at up to ±1.0 by the random offsets.
            serverLevel.m_8767_(ParticleTypes.f_123760_, 
                m_20185_(), m_20186_(), m_20189_(), 1, 
                (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0, 
                (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0, 
                (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0, 
                0.5);
        }
        
        // Explosión de partículas
        for (int i = 0; i < 60; i++) {
            // The widest burst of the class: offsets within ±1.25, drawn inward at 30% of the
            // offset with speed 0.6.
            double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.5;
            double offsetY = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.5;
            double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.5;
            
            double motionX = -offsetX * 0.3;
            double motionY = -offsetY * 0.3;
            double motionZ = -offsetZ * 0.3;
            
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                m_20185_() + offsetX,
                m_20186_() + offsetY,
                m_20189_() + offsetZ,
                0,
                motionX,
                motionY,
                motionZ,
                0.6);
        }
    }
    
    @Override
    public void m_7380_(CompoundTag pTag) {
        super.m_7380_(pTag);
        // Only the remaining lifetime is stored; shootTimer, triggered, owner and target are not.
        pTag.m_128405_("Timer", timer);
    }
    
    @Override
    public void m_7378_(CompoundTag pTag) {
        super.m_7378_(pTag);
        // When the key is missing, timer keeps its starting 600 and the eye gets a full lifetime.
        if (pTag.m_128441_("Timer")) {
            this.timer = pTag.m_128451_("Timer");
        }
    }
}
