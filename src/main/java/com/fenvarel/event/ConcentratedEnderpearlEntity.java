/*
 * A floating projectile that pulls its owner to itself, either when its timer runs out or when
 * another entity hits, touches or pushes it. If the owner itself touches it, it just breaks. All
 * logic runs on the server. The triggered flag makes sure only the first of these paths acts
 * before the pearl is discarded. Teleporting also applies slowing-style effects whose strength
 * depends on which toxin the owner carries. The owner is kept in this class's own field, set only
 * by the two-argument constructor that takes it.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConcentratedEnderpearlEntity extends Projectile {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Defaults to 200 ticks. ConcentratedEnderToxinDamageEvent overwrites it with 400 through
     * setTimer right after construction.
     */
    private int timer = 200;
    /**
     * This field is the entity moved by teleportOwnerToThis and compared against in the hit, touch
     * and push checks.
     */
    private LivingEntity owner;
    /**
     * Set before any teleport or break, so a timeout, hit, touch or push later in the same or next
     * tick cannot act a second time.
     */
    private boolean triggered = false;

    public ConcentratedEnderpearlEntity(Level level, LivingEntity owner) {
        super(EntityType.f_20484_, level);
        this.owner = owner;
        this.m_20242_(true);
        LOGGER.warn("[ENDERPEARL] Creada para entidad: {}", owner != null ? owner.m_7755_().getString() : "NULL");
    }

    /**
     * Built this way, owner stays null: pushes are ignored and teleportOwnerToThis does nothing,
     * so other outcomes only discard the pearl.
     */
    public ConcentratedEnderpearlEntity(EntityType<?> entityType, Level level) {
        super((EntityType) entityType, level);
    }

    /**
     * Left empty, so the pearl adds no data of its own here.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) return;

        ServerLevel level = (ServerLevel) this.m_9236_();
        // Counts down one per server tick. From 400 the owner is pulled after 400 ticks unless
        // something triggers the pearl first.
        timer--;

        level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                2,
                (level.f_46441_.m_188500_() - 0.5) * 0.5,
                (level.f_46441_.m_188500_() - 0.5) * 0.5,
                (level.f_46441_.m_188500_() - 0.5) * 0.5,
                0.3);

        // When the countdown runs out the owner is pulled to the pearl
        if (timer <= 0 && !triggered) {
            triggered = true;
            teleportOwnerToThis();
            this.m_146870_();
        }
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int ticks) {
        this.timer = ticks;
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Results on the client, or after the pearl has already acted, are ignored.
        if (this.m_9236_().f_46443_ || triggered) return;

        if (result instanceof EntityHitResult entityHitResult) {
            Entity hitEntity = entityHitResult.m_82443_();

            // Hitting the owner just breaks the pearl
            if (hitEntity == owner) {
                triggered = true;
                breakPearl();
                this.m_146870_();
                return;
            }

            triggered = true;
            teleportOwnerToThis();
            this.m_146870_();
            return;
        }

        // Any non-entity hit, such as a block, only removes the pearl, without teleporting or
        // breaking effects.
        this.m_146870_();
    }

    @Override
    public void m_6123_(Player player) {
        // A player touching it teleports the owner to the pearl, unless that player is the owner,
        // which just breaks it.
        if (this.m_9236_().f_46443_ || triggered) return;

        if (player == owner) {
            triggered = true;
            breakPearl();
            this.m_146870_();
            return;
        }

        triggered = true;
        teleportOwnerToThis();
        this.m_146870_();
    }

    @Override
    public void m_7334_(Entity entity) {
        super.m_7334_(entity);

        if (this.m_9236_().f_46443_ || triggered) return;
        // Pushes are ignored with no owner. A push by the owner is also ignored, not treated as a
        // break as touching is.
        if (this.owner == null) return;

        if (entity == this.owner) {
            return;
        }

        triggered = true;
        teleportOwnerToThis();
        this.m_146870_();
    }

    private void breakPearl() {
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11983_, SoundSource.NEUTRAL, 1.0F, 1.0F);

            for (int i = 0; i < 15; i++) {
                level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1,
                        (level.f_46441_.m_188500_() - 0.5) * 2.0,
                        (level.f_46441_.m_188500_() - 0.5) * 2.0,
                        (level.f_46441_.m_188500_() - 0.5) * 2.0,
                        0.5);
            }
        }
    }

    /**
     * Does nothing if owner is null or the level is not a ServerLevel. The caller still discards
     * the pearl in that case.
     */
    private void teleportOwnerToThis() {
        if (this.m_9236_() instanceof ServerLevel level && owner != null) {
            owner.m_6021_(this.m_20185_(), this.m_20186_(), this.m_20189_());

            if (owner instanceof Mob mob) {
                mob.m_21573_().m_26573_();
            }

            // Stronger side effects for the concentrated toxin
            if (owner.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) {
                owner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 500, 2, false, true));
                owner.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 400, 0, false, true));
            }
            else if (owner.m_21023_(ModEffects.ENDER_TOXIN.get())) {
                owner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1, false, true));
            }

            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11852_, SoundSource.NEUTRAL, 1.0F, 1.2F);

            for (int i = 0; i < 20; i++) {
                level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + owner.m_20192_(), this.m_20189_(),
                        1,
                        (level.f_46441_.m_188500_() - 0.5) * 2.0,
                        (level.f_46441_.m_188500_() - 0.5) * 2.0,
                        (level.f_46441_.m_188500_() - 0.5) * 2.0,
                        0.5);
            }
        }
    }
}
