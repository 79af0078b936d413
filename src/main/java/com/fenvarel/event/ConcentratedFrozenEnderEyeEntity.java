package com.fenvarel.event;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ConcentratedFrozenEnderEyeEntity - Ender Eye with concentrated frozen poison
 * Floats at a fixed position until its timer runs out.
 *
 * Behavior:
 * - Only the owner can break it by touching it
 * - Emits particle effects
 * - Shoots a Shulker bullet at the target player every 100 ticks
 * - When the timer runs out, shoots 10 projectiles and disappears
 */
public class ConcentratedFrozenEnderEyeEntity extends Projectile {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Remaining lifetime in ticks; counts down by one each server tick and fires the final volley
     * once it reaches zero or below.
     */
    private int timer;
    /**
     * Counts ticks since the last single bullet; reset to 0 after each shot, so shots come every
     * 100 ticks (5 seconds at 20 ticks per second).
     */
    private int shootTimer = 0; // Timer for shooting specific bullets
    /**
     * Owner and target are held only in memory and are not written to the tag, so an eye loaded
     * from save has both null and never fires a bullet.
     */
    private ServerPlayer owner;
    private ServerPlayer targetPlayer;
    /**
     * Set once the eye breaks or fires its volley, so the hit, touch and timer paths act at most
     * once even if removal lags a tick.
     */
    private boolean triggered = false;

    // Constructor for server-side creation with owner and target
    public ConcentratedFrozenEnderEyeEntity(Level level, ServerPlayer owner, ServerPlayer targetPlayer, int timerTicks) {
        // Reuses a vanilla entity type rather than a dedicated one.
        super(EntityType.f_20484_, level);
        this.owner = owner;
        this.targetPlayer = targetPlayer;
        this.timer = timerTicks;
        this.m_20242_(true); // No gravity
        LOGGER.warn("[CONCENTRATED_FROZEN_EYE] Creado con timer {} para jugador: {}", timerTicks, (owner != null ? owner.m_7755_().getString() : "NULL"));
    }

    /**
     * Constructor used by the entity type factory.
     */
    public ConcentratedFrozenEnderEyeEntity(EntityType<?> entityType, Level level) {
        // Unchecked cast; the factory must only pass a type whose entities are projectiles.
        super((EntityType<? extends Projectile>) entityType, level);
        // Default lifetime of 1000 ticks (50 seconds) for eyes built by the factory; a saved Timer
        // value replaces it on load.
        this.timer = 1000; // default
        LOGGER.warn("[CONCENTRATED_FROZEN_EYE] Creado con constructor vacío");
    }

    @Override
    protected void m_8097_() {
        // Synchronized entity data (currently empty)
    }

    /**
     * Per-tick logic runs on the server only; the client still runs the base projectile tick
     * through the super call.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Client copies return here, so the timers only change on the server.
        if (this.m_9236_().f_46443_) {
            return;
        }

        ServerLevel level = (ServerLevel) this.m_9236_();

        // === DECREMENT TIMER ===
        this.timer--;
        // Both counters advance before any check, so a timer of 1 fires on the first server tick.
        shootTimer++; // Increment shoot timer

        // === PARTICLES ===
        // Particles in the center
        level.m_8767_(
            ParticleTypes.f_123760_,
            this.m_20185_(),
            this.m_20186_(),
            this.m_20189_(),
            2,
            (level.f_46441_.m_188500_() - 0.5) * 0.5,
            (level.f_46441_.m_188500_() - 0.5) * 0.5,
            (level.f_46441_.m_188500_() - 0.5) * 0.5,
            0.3
        );

        // Particles circulating in a radius of ~0.75 blocks around the eye
        for (int i = 0; i < 15; i++) {
            // Random position in a cube of ~0.75 blocks half-size
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5; // -0.75 to +0.75
            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 1.5; // -0.75 to +0.75
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5; // -0.75 to +0.75

            // Vector pointing toward the center (negative offset)
            double dirX = -offsetX * 0.15; // Direction toward center
            double dirY = -offsetY * 0.15;
            double dirZ = -offsetZ * 0.15;

            // Particle moving toward the center
            level.m_8767_(
                ParticleTypes.f_123809_,
                this.m_20185_() + offsetX,
                this.m_20186_() + offsetY,
                this.m_20189_() + offsetZ,
                0, // Count 0: the direction, scaled by the speed, is the velocity
                dirX, dirY, dirZ, // Direction toward center
                0.3  // Speed so they spiral slowly toward the eye
            );
        }

        // ONLY shoot if 100+ ticks have passed (shootTimer >= 100) AND targetPlayer exists
        if (this.shootTimer >= 100 && this.targetPlayer != null && !this.targetPlayer.m_213877_()) {
            // Shoot a bullet at the target player
            shootShulkerBullet();
            this.shootTimer = 0; // Reset shootTimer
        }

        // === WHEN TIMER RUNS OUT ===
        if (this.timer <= 0 && !this.triggered) {
            LOGGER.warn("[CONCENTRATED_FROZEN_EYE] Timer alcanzó 0, lanzando 10 proyectiles finales...");
            // Set before the volley so no re-entrant tick can fire it again.
            this.triggered = true;
            // Shoot 10 projectiles toward the player
            shootFinalProjectiles();
            // Eliminate the entity
            this.m_146870_();
        }
    }

    /**
     * Collision path: only a hit by the owner breaks the eye; other hits are ignored and the eye
     * keeps floating.
     */
    @Override
    protected void m_6532_(HitResult pResult) {
        // Ignored on the client and after the eye has already broken or fired its volley.
        if (this.m_9236_().f_46443_ || this.triggered) return;

        if (pResult instanceof EntityHitResult entityHitResult) {
            Entity hitEntity = entityHitResult.m_82443_();

            // ONLY accepts hit if it's the player who placed it
            if (hitEntity == this.owner) {
                LOGGER.warn("[CONCENTRATED_FROZEN_EYE] El dueño lo toca, rompiendo...");
                this.triggered = true;
                breakEye();
                this.m_146870_(); // Eliminate the entity
            }
        }
    }

    /**
     * Handles a player touching the eye
     */
    public void m_6123_(Player pPlayer) {
        if (this.m_9236_().f_46443_ || this.triggered) return;

        // ONLY accepts interaction if it's the owner
        if (pPlayer == this.owner) {
            LOGGER.warn("[CONCENTRATED_FROZEN_EYE] El dueño lo toca, rompiendo...");
            this.triggered = true;
            breakEye();
            this.m_146870_();
        }
    }

    /**
     * Shoots a single ShulkerBullet toward the target player
     */
    private void shootShulkerBullet() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // A bullet is built with the owner as its shooter and the player as its target, so it
        // needs both; with either missing, nothing is fired and no sound plays.
        if (this.targetPlayer == null || this.owner == null) return;

        // Create the shulker bullet on the Y axis
        ShulkerBullet bullet = new ShulkerBullet(
            level,
            this.owner,
            this.targetPlayer,
            Direction.Axis.Y
        );

        // Position the bullet at the eye location
        bullet.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());

        // Calculate direction toward the target player
        // Calculate direction without arc
        Vec3 direction = this.targetPlayer.m_146892_()
            .m_82546_(bullet.m_20182_())
            .m_82541_();

        // Apply mild speed toward the target
        bullet.m_20256_(direction.m_82490_(0.5));

        // Add to world
        level.m_7967_(bullet);

        // Sound when shooting
        level.m_6263_(
            null,
            this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_12411_,
            SoundSource.HOSTILE,
            1.0F,
            1.0F
        );

        // === PARTICLES when shooting ===
        // Burst of particles around the eye
        for (int i = 0; i < 25; i++) {
            // Random position in a cube around the eye
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 1.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;

            // Vector pointing toward the center (negative offset)
            double dirX = -offsetX * 0.2;
            double dirY = -offsetY * 0.2;
            double dirZ = -offsetZ * 0.2;

            // Particle converging on the eye
            level.m_8767_(
                ParticleTypes.f_123809_,
                this.m_20185_() + offsetX,
                this.m_20186_() + offsetY,
                this.m_20189_() + offsetZ,
                0,
                dirX, dirY, dirZ,
                0.4  // Rapid spiral
            );
        }

        // The target is not null here, because it was checked at the top of the method.
        LOGGER.warn("[CONCENTRATED_FROZEN_EYE] Proyectil de Shulker lanzado hacia {}", this.targetPlayer.m_7755_().getString());
    }

    /**
     * Shoots 10 projectiles toward the player when the eye disappears
     */
    private void shootFinalProjectiles() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // With no owner or target, the eye still disappears without firing; the timer path
        // discards it regardless.
        if (this.targetPlayer == null || this.owner == null) return;

        // Shoot 10 projectiles in quick succession
        for (int i = 0; i < 10; i++) {
            // Create shulker bullet
            ShulkerBullet bullet = new ShulkerBullet(
                level,
                this.owner,
                this.targetPlayer,
                Direction.Axis.Y
            );

            // Position the bullet at the eye location
            bullet.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());

            // Calculate direction toward the target player
            // Calculate direction without arc
            Vec3 direction = this.targetPlayer.m_146892_()
                .m_82546_(bullet.m_20182_())
                .m_82541_();

            // Apply speed toward the target
            bullet.m_20256_(direction.m_82490_(0.5));

            // Add to world
            level.m_7967_(bullet);

            // Individual sound for each projectile
            level.m_6263_(
                null,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12411_,
                SoundSource.HOSTILE,
                1.0F,
                1.0F
            );

            // Intense particles for each projectile
            for (int j = 0; j < 40; j++) {
                // Random position in a cube around the eye
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetY = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                // Vector pointing toward the center (negative offset)
                double dirX = -offsetX * 0.25;
                double dirY = -offsetY * 0.25;
                double dirZ = -offsetZ * 0.25;

                // Particle converging on the eye
                level.m_8767_(
                    ParticleTypes.f_123809_,
                    this.m_20185_() + offsetX,
                    this.m_20186_() + offsetY,
                    this.m_20189_() + offsetZ,
                    0,
                    dirX, dirY, dirZ,
                    0.5  // Rapid spiral
                );
            }

            // Small delay between projectiles
            try {
                // Blocks the server thread for about 40 ms in total per volley; the bullets are
                // still added within the same tick.
                Thread.sleep(4); // 4 ms between projectiles
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost to later code on
                // this thread.
                Thread.currentThread().interrupt();
            }
        }

        LOGGER.warn("[CONCENTRATED_FROZEN_EYE] 10 proyectiles finales lanzados hacia {}", this.targetPlayer.m_7755_().getString());
    }

    /**
     * Destroys the eye with effects
     */
    private void breakEye() {
        LOGGER.warn("[CONCENTRATED_FROZEN_EYE] breakEye() ejecutado");

        // Only the server spawns the sound and particles; the log line above also runs on the
        // client.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        // Break sound
        level.m_6263_(
            null,
            this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_11983_,
            SoundSource.PLAYERS,
            1.0F,
            1.0F
        );

        // Burst particles
        for (int i = 0; i < 15; i++) {
            level.m_8767_(
                ParticleTypes.f_123760_,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                1,
                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                (level.f_46441_.m_188500_() - 0.5) * 2.0,
                0.5
            );
        }

        // === PARTICLES when destroyed ===
        // Huge burst of particles
        for (int i = 0; i < 60; i++) {
            // Random position in a large cube
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.5;
            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 2.5;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.5;

            // Vector pointing toward the center (negative offset)
            double dirX = -offsetX * 0.3;
            double dirY = -offsetY * 0.3;
            double dirZ = -offsetZ * 0.3;

            // Particle converging on the center
            level.m_8767_(
                ParticleTypes.f_123809_,
                this.m_20185_() + offsetX,
                this.m_20186_() + offsetY,
                this.m_20189_() + offsetZ,
                0,
                dirX, dirY, dirZ,
                0.6  // Very rapid spiral
            );
        }

        LOGGER.warn("[CONCENTRATED_FROZEN_EYE] breakEye: Completado");
    }

    /**
     * Only the timer is persisted; shootTimer, triggered, owner and target reset after a reload.
     */
    @Override
    public void m_7380_(CompoundTag pTag) {
        super.m_7380_(pTag);
        pTag.m_128405_("Timer", this.timer);
    }

    @Override
    public void m_7378_(CompoundTag pTag) {
        super.m_7378_(pTag);
        // Tags without a Timer keep the constructor's value, 1000 ticks for the factory path.
        if (pTag.m_128441_("Timer")) {
            this.timer = pTag.m_128451_("Timer");
        }
    }
}
