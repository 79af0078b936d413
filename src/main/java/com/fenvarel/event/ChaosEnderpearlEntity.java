/*
 * Runs a projectile that counts down from 600 and, on the call that brings timer to zero, passes
 * its position and owner to ChaosGatewayManager.spawnGateway, plays a sound and removes itself.
 * Each server-side tick call also draws a dust sphere and a particle burst around it. The hit and
 * player-contact overrides remove the pearl without a gateway when the owner is the one involved.
 * The triggered flag stops all three paths once expiry has run, and the countdown is saved and
 * reloaded under the Timer key.
 */
package com.fenvarel.event;

import java.util.Random;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Vector3f;

public class ChaosEnderpearlEntity extends Projectile {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final Random RANDOM = new Random();
    private static final DustParticleOptions ENDER_DRAGON_DUST = new DustParticleOptions(
        new Vector3f(0.5F, 0.0F, 1.0F), 1.5F
    );

    /**
     * Drops by one on each server-side tick call; 600 stays the starting value when loaded data
     * has no Timer key.
     */
    private int timer = 600;
    public LivingEntity owner;
    /**
     * Set once on expiry so the gateway, sound and removal happen at most once, and so the hit and
     * contact handlers ignore the pearl afterwards.
     */
    private boolean triggered = false;

    public ChaosEnderpearlEntity(Level level, LivingEntity owner) {
        super(EntityType.f_20484_, level);
        this.owner = owner;
        this.m_20242_(true);
        LOGGER.warn("[CHAOS_PEARL] Creada para entidad: {}", 
            owner != null ? owner.m_7755_().getString() : "NULL");
    }

    /**
     * Leaves owner null, so a pearl built this way never spawns a gateway and no player matches
     * the owner checks.
     */
    public ChaosEnderpearlEntity(EntityType<?> type, Level level) {
        super((EntityType) type, level);
    }

    @Override
    protected void m_8097_() {
        // No datos sincronizados
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Client-side copies stop here, because everything below needs the ServerLevel cast.
        if (this.m_9236_().f_46443_) return;

        ServerLevel level = (ServerLevel) this.m_9236_();
        timer--;

        // 👁️ ENDER DRAGON DUST
        double radius = 0.5;
        // Places 30 points on a sphere of radius 0.5; taking phi as acos(2u-1) rather than a
        // uniform angle spreads them evenly instead of bunching them at the poles.
        for (int i = 0; i < 30; i++) {
            double theta = RANDOM.nextDouble() * 2 * Math.PI;
            double phi = Math.acos(2 * RANDOM.nextDouble() - 1);
            double sinPhi = Math.sin(phi);
            double dx = radius * sinPhi * Math.cos(theta);
            double dy = radius * Math.cos(phi);
            double dz = radius * sinPhi * Math.sin(theta);

            level.m_8767_(ENDER_DRAGON_DUST,
                m_20185_() + dx, m_20186_() + dy, m_20189_() + dz,
                1, 0, 0, 0, 0
            );
        }
        level.m_8767_(ParticleTypes.f_123760_, m_20185_(), m_20186_(), m_20189_(),
            3, 0.2, 0.2, 0.2, 0.1);

        // ⏱️ 0 SEGUNDOS = CREAR ENDER GATEWAY INMEDIATO
        if (timer <= 0 && !triggered) {
            LOGGER.warn("[CHAOS_PEARL] Timer 0 - Creando Ender Gateway");
            triggered = true;

            // Only the gateway depends on the owner being present and passing m_6084_; the sound
            // and removal below happen either way.
            if (owner != null && owner.m_6084_()) {
                // Crear el portal
                ChaosGatewayManager.spawnGateway(level, this.m_20182_(), owner);
            }

            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_12288_, SoundSource.BLOCKS, 1.5f, 0.8f);

            m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (m_9236_().f_46443_) return;
        if (triggered) return;

        // ❌ DUEÑO NO PUEDE ROMPER SU PROPIA PERLA
        if (result instanceof EntityHitResult ehr && ehr.m_82443_() == owner) {
            LOGGER.warn("[CHAOS_PEARL] Dueño rompió la perla - Cancelando");
            m_146870_();
            return;
        }

        // Otros jugadores SÍ pueden romperla
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_) return;
        if (triggered) return;

        // ❌ DUEÑO NO PUEDE TOCARLA
        if (player == owner) {
            LOGGER.warn("[CHAOS_PEARL] Dueño tocó la perla - Cancelando");
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0f, 1.0f);
            m_146870_();
        }
        // Otros jugadores SÍ pueden tocarla
    }

    public LivingEntity getOwner() {
        return owner;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Timer", timer);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The guard keeps the default 600 when the tag lacks the key.
        if (tag.m_128441_("Timer")) timer = tag.m_128451_("Timer");
    }

    /**
     * Reports the public owner field, so anything reading the owner through this override sees the
     * living entity passed to the first constructor.
     */
    @Override
    public Entity m_19749_() {
        return getOwner();
    }
}
