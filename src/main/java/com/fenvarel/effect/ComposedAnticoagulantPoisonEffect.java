package com.fenvarel.effect;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Vector3f;

/**
 * VENENO COMPUESTO: Anticoagulante
 * Mobs sangran cada 3 segundos
 */
public class ComposedAnticoagulantPoisonEffect extends MobEffect {

    /**
     * Logs extensions and mob bleeds at info level.
     */
    private static final Logger LOGGER = LogManager.getLogger();

    // Partícula de polvo rojo muy oscuro
    private static final DustParticleOptions DUST_VERY_DARK_RED = new DustParticleOptions(new Vector3f(0.6f, 0.0f, 0.0f), 1.0f);

    // Intervalo de sangrado
    private static final int MOB_BLEED_INTERVAL_TICKS = 60;     // Mobs: cada 3s

    // Contador de sangrado en mobs
    private static final Map<UUID, Integer> MOB_BLEED_TIMER = new HashMap<>();

    /**
     * Harmful category with a darker red colour than the toxin.
     */
    public ComposedAnticoagulantPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A0000);
    }

    /**
     * Players are handled outside the tick; only non-players bleed on this timer.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof ServerPlayer) {
            // No hacer nada aquí, manejado en el tick del jugador
        } else if (!entity.m_9236_().f_46443_) {
            tickMobBleed(entity);
        }
    }

    /**
     * Runs every tick so that the 60-tick counter advances.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }

    /**
     * Always false.
     */
    @Override
    public boolean m_19486_() {
        return false;
    }

    /**
     * MOBS: Chequeo de sangrado cada 3 segundos
     */
    private static void tickMobBleed(LivingEntity entity) {
        UUID entityId = entity.m_20148_();
        // This map is never pruned, so one entry remains per mob that was ever affected.
        int timer = MOB_BLEED_TIMER.getOrDefault(entityId, 0);
        timer++;

        // The first mob bleed lands 60 ticks (3 s) after the effect begins.
        if (timer >= MOB_BLEED_INTERVAL_TICKS) {
            timer = 0;
            // Mobs siempre sangran (sin probabilidad)
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                triggerBleedMob(entity, serverLevel);
            }
        }

        MOB_BLEED_TIMER.put(entityId, timer);
    }

    /**
     * JUGADORES: Sangrado instantáneo
     */
    public static void triggerBleed(ServerPlayer player) {
        // Aplicar sangrado instantáneo en un lugar válido (ServerLevel)
        Level level = player.m_9236_();
        // Does nothing when the player is not in a ServerLevel.
        if (level instanceof ServerLevel serverLevel) {
            triggerBleedPlayer(player, serverLevel);
            return;
        }
    }

    /**
     * JUGADORES: Sangrado con efectos (llamado desde triggerBleed - instantáneo)
     */
    private static void triggerBleedPlayer(ServerPlayer player, ServerLevel serverLevel) {

        // Effects are centred at half the player's height.
        Vec3 pos = player.m_20182_().m_82520_(0, player.m_20206_() / 2, 0);

        // Sonidos
        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
            SoundSource.PLAYERS, 1.0F, 0.6F);

        // Partículas de dust rojo muy oscuro
        generateVeryDarkRedDustParticles(serverLevel, pos, 1.5);

        // Partícula personalizada bleed3
        SimpleParticleType bleedParticle = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(
            new ResourceLocation("fenvarel", "bleed3")
        );
        // Skipped if bleed3 is not registered.
        if (bleedParticle != null) {
            serverLevel.m_8767_(bleedParticle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1,
                (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, 0.5);
        }

        // Daño mínimo con bypass
        applyBypassDamage(player, 0.3f);

        // Chance de extender duración (15% de probabilidad)
        if (Math.random() < 0.15) {
            // The player's duration grows by 200 ticks (10 s); the amplifier and visibility are
            // kept and the ambient flag is cleared.
            MobEffectInstance effect = player.m_21124_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get());
            if (effect != null) {
                int currentDuration = effect.m_19557_();
                int newDuration = currentDuration + 200;

                player.m_7292_(new MobEffectInstance(
                    ModEffects.COMPOSED_ANTICOAGULANT_POISON.get(),
                    newDuration,
                    effect.m_19564_(),
                    false,
                    effect.m_19572_()
                ));

                LOGGER.info("[COMPOSED ANTICOAGULANT POISON] Duración extendida para: {}, Nueva duración: {}s",
                    player.m_7755_().getString(), newDuration / 20);
            }
        }
    }

    /**
     * Aplica el efecto de sangrado para mobs
     */
    private static void triggerBleedMob(LivingEntity entity, ServerLevel serverLevel) {
        // Mobs take the same damage as players, 0.3, but never have their duration extended.
        Vec3 pos = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0);

        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
            SoundSource.PLAYERS, 1.0F, 0.6F);

        // Partículas de dust rojo muy oscuro
        generateVeryDarkRedDustParticles(serverLevel, pos, 1.5);

        // Partícula personalizada bleed3
        SimpleParticleType bleedParticle = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(
            new ResourceLocation("fenvarel", "bleed3")
        );
        if (bleedParticle != null) {
            serverLevel.m_8767_(bleedParticle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1,
                (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, 0.5);
        }

        // Daño mínimo con bypass
        applyMobDamage(entity, 0.3f);

        LOGGER.info("[COMPOSED ANTICOAGULANT POISON] Sangrado aplicado a mob: {}", entity.m_7755_().getString());
    }

    /**
     * Genera partículas de dust rojo muy oscuro en círculo alrededor de la entidad
     */
    private static void generateVeryDarkRedDustParticles(ServerLevel level, Vec3 center, double radius) {
        // Ring sizes of 13, 26 and 40 come from integer division.
        int particleCount = 40;
        int layers = 3;

        // Spawnea todas las partículas de dust rojo muy oscuro
        for (int layer = 0; layer < layers; layer++) {
            double currentRadius = radius * (layer + 1) / layers;
            int particlesInLayer = particleCount * (layer + 1) / layers;

            for (int i = 0; i < particlesInLayer; i++) {
                double angle = 2 * Math.PI * i / particlesInLayer;
                double x = center.f_82479_ + Math.cos(angle) * currentRadius;
                double y = center.f_82480_ + (Math.random() - 0.5) * 0.5;
                double z = center.f_82481_ + Math.sin(angle) * currentRadius;

                // Spawnea dust rojo muy oscuro
                level.m_8767_(DUST_VERY_DARK_RED, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Aplica daño con bypass total de armadura y resistencia
     */
    private static void applyBypassDamage(LivingEntity entity, float damage) {
        // Invulnerability is reset on both sides of the hit so that repeated bleeds are never
        // absorbed.
        entity.f_19802_ = 0;
        entity.m_6469_(entity.m_269291_().m_269425_(), damage);
        entity.f_19802_ = 0;
    }

    /**
     * Aplica daño a mobs con bypass total
     */
    private static void applyMobDamage(LivingEntity entity, float damage) {
        applyBypassDamage(entity, damage);
    }
}
