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
 * Efecto de toxina anticoagulante avanzada.
 * Jugadores: combo bleedout con chequeo progresivo cada 0.5 segundos (probabilidad aumenta con el tiempo)
 * Mobs siempre sangran (sin probabilidad)
 */
public class AnticoagulantToxinEffect extends MobEffect {

    /**
     * Shared logger; every bleed, roll and duration extension is logged at info level.
     */
    private static final Logger LOGGER = LogManager.getLogger();

    // Partícula de polvo rojo
    private static final DustParticleOptions DUST_TOXIN_RED = new DustParticleOptions(new Vector3f(0.5f, 0.0f, 0.0f), 1.0f);

    // Intervalos de sangrado
    private static final int BLEED_INTERVAL_TICKS = 10;         // Jugadores: cada 0.5s
    /**
     * Mobs tick on their own counter at half the player rate, 20 ticks being one second.
     */
    private static final int MOB_BLEED_INTERVAL_TICKS = 20;     // Mobs: cada 1s

    // Estados de combo por jugador
    private static final Map<UUID, Boolean> BLEEDOUT_COMBO = new HashMap<>();
    /**
     * Keyed by UUID and never cleared for players who leave while the combo is active, so entries
     * stay until the effect is found missing.
     */
    private static final Map<UUID, Integer> BLEED_TIMER = new HashMap<>();

    // Contador de sangrado en mobs
    private static final Map<UUID, Integer> MOB_BLEED_TIMER = new HashMap<>();

    /**
     * Harmful category with a dark red colour.
     */
    public AnticoagulantToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0x660000);
    }

    /**
     * Players are skipped here because their combo is driven from tickBleedoutCombo, called from
     * outside; only non-player entities bleed on the effect tick.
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
     * Returns true so the per-tick hook runs every tick; the interval timing is done by the
     * counters instead.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    /**
     * An empty list means no item, milk included, can cure this effect.
     */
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
     * MOBS: Chequeo de sangrado cada 1 segundo (sin probabilidad, siempre sangran)
     */
    private static void tickMobBleed(LivingEntity entity) {
        // The counter map entry for a mob is never removed, even after death or expiry.
        UUID entityId = entity.m_20148_();
        int timer = MOB_BLEED_TIMER.getOrDefault(entityId, 0);
        // The counter reaches 20 on the twentieth call, so the first bleed comes one second after
        // the effect starts.
        timer++;

        if (timer >= MOB_BLEED_INTERVAL_TICKS) {
            timer = 0;
            // Mobs siempre sangran (sin probabilidad)
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                triggerBleedMob(entity, serverLevel);
            }
        }

        // Written back even after a reset to 0, so the next interval starts cleanly.
        MOB_BLEED_TIMER.put(entityId, timer);
    }

    /**
     * Activa el combo de bleedout para un jugador
     */
    public static void triggerBleed(ServerPlayer player) {
        // Calling this again while the combo is active just sets it true again and bleeds once
        // more immediately.
        UUID playerId = player.m_20148_();

        // Activa el combo
        BLEEDOUT_COMBO.put(playerId, true);
        LOGGER.info("[ANTICOAGULANT TOXIN] Bleedout combo ACTIVADO para: {}", player.m_7755_().getString());

        // Primer sangrado inmediato con partículas
        applyBleedEffect(player);
    }

    /**
     * Chequeo progresivo de sangrado para el combo bleedout (cada 0.5 segundos, probabilidad aumenta)
     * Solo se ejecuta si BLEEDOUT_COMBO está activo para el jugador
     */
    public static void tickBleedoutCombo(ServerPlayer player) {
        // Expected to be called once per server tick for each player; the 10-tick interval counts
        // those calls.
        UUID playerId = player.m_20148_();

        // Solo ejecutar si el combo bleedout está activo
        if (!BLEEDOUT_COMBO.getOrDefault(playerId, false)) {
            return;
        }

        // Verificar que aún tenga el efecto activo
        if (!player.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {
            BLEEDOUT_COMBO.remove(playerId);
            BLEED_TIMER.remove(playerId);
            LOGGER.info("[ANTICOAGULANT TOXIN] Bleedout combo terminado (sin efecto) para: {}", player.m_7755_().getString());
            return;
        }

        int timer = BLEED_TIMER.getOrDefault(playerId, 0);
        timer++;

        // Every 10 calls, half a second, one roll is made.
        if (timer >= BLEED_INTERVAL_TICKS) {
            timer = 0;

            // Calcular probabilidad progresiva basada en duración restante
            MobEffectInstance effect = player.m_21124_(ModEffects.ANTICOAGULANT_TOXIN.get());
            // The effect is known to be present here because of the check above, so the instance
            // is not null.
            int remainingDurationTicks = effect.m_19557_();
            double bleedProbability = calculateBleedProbability(remainingDurationTicks);

            // The roll succeeds when the value is strictly below the probability, so a probability
            // of 0.6 succeeds 60% of the time.
            double randomValue = Math.random();
            boolean shouldBleed = randomValue < bleedProbability;

            LOGGER.info("[ANTICOAGULANT TOXIN] Roll bleedout - Probabilidad: {}%, Random: {}%, Resultado: {}",
                String.format("%.2f", bleedProbability * 100),
                String.format("%.2f", randomValue * 100),
                shouldBleed);

            if (shouldBleed) {
                applyBleedEffect(player);
                LOGGER.info("[ANTICOAGULANT TOXIN] Sangrado bleedout aplicado");
            } else {
                // Una vez que falla, el combo termina (hasta que se active de nuevo)
                BLEEDOUT_COMBO.put(playerId, false);
                LOGGER.info("[ANTICOAGULANT TOXIN] Bleedout combo DESACTIVADO por roll fallido");
            }
        }

        // Actualizar timer para próximo tick
        BLEED_TIMER.put(playerId, timer);
    }

    /**
     * Aplica el efecto de sangrado con partículas y bypass damage (jugadores)
     */
    private static void applyBleedEffect(ServerPlayer player) {
        Level level = player.m_9236_();
        if (level instanceof ServerLevel serverLevel) {

            // Effects are placed at the entity's vertical middle: its position plus half its
            // height.
            Vec3 pos = player.m_20182_().m_82520_(0, player.m_20206_() / 2, 0);

            // Sonidos
            serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
                SoundSource.PLAYERS, 1.0F, 0.6F);

            // Partículas de dust rojas
            generateToxinRedDustParticles(serverLevel, pos, 1.5);

            // Partícula personalizada bleed4
            SimpleParticleType bleedParticle = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(
                new ResourceLocation("fenvarel", "bleed4")
            );
            // The bleed4 particle is looked up by name each time and skipped when it is not
            // registered.
            if (bleedParticle != null) {
                serverLevel.m_8767_(bleedParticle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1,
                    (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, 0.5);
            }

            // Daño mínimo (0.35) con bypass total de armadura y resistencia
            applyBypassDamage(player, 0.35f);

            // Chance ridículamente baja de extender duración (2% de probabilidad)
            if (Math.random() < 0.02) {
                // The extension re-applies the effect with 200 more ticks (10 s), keeping the
                // amplifier and visibility flags but clearing the ambient flag.
                MobEffectInstance effect = player.m_21124_(ModEffects.ANTICOAGULANT_TOXIN.get());
                if (effect != null) {
                    int currentDuration = effect.m_19557_();
                    int newDuration = currentDuration + 200;

                    player.m_7292_(new MobEffectInstance(
                        ModEffects.ANTICOAGULANT_TOXIN.get(),
                        newDuration,
                        effect.m_19564_(),
                        false,
                        effect.m_19572_()
                    ));

                    // The logged duration is in whole seconds, so 6150 ticks shows as 307s.
                    LOGGER.info("[ANTICOAGULANT TOXIN] Duración extendida para: {}, Nueva duración: {}s",
                        player.m_7755_().getString(), newDuration / 20);
                }
            }
        } else {
            // Reached only when the player's level is not a ServerLevel.
            LOGGER.warn("[ANTICOAGULANT TOXIN] ServerLevel es null para: {}", player.m_7755_().getString());
        }
    }

    /**
     * Aplica el efecto de sangrado simple para mobs (con partículas y bypass damage)
     */
    private static void triggerBleedMob(LivingEntity entity, ServerLevel serverLevel) {
        // Same visuals and damage as the player bleed, but with no chance to extend the duration.
        Vec3 pos = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0);

        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
            SoundSource.PLAYERS, 1.0F, 0.6F);

        // Partículas de dust rojas
        generateToxinRedDustParticles(serverLevel, pos, 1.5);

        // Partícula personalizada bleed4
        SimpleParticleType bleedParticle = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(
            new ResourceLocation("fenvarel", "bleed4")
        );
        if (bleedParticle != null) {
            serverLevel.m_8767_(bleedParticle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1,
                (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, 0.5);
        }

        // Daño mínimo (0.35) con bypass
        applyMobDamage(entity, 0.35f);

        // Logs at info on every mob bleed, so roughly once per second for each affected mob.
        LOGGER.info("[ANTICOAGULANT TOXIN] Sangrado aplicado a mob: {}", entity.m_7755_().getString());
    }

    /**
     * Calcula la probabilidad de sangrado basada en duración restante
     * 300s o más: 60%
     * Menos de 300s: sube de 20% hasta 60% al llegar a 0s
     */
    private static double calculateBleedProbability(int remainingDurationTicks) {
        // Integer division drops partial seconds, so 5999 ticks counts as 299 s.
        int remainingSeconds = remainingDurationTicks / 20;

        // At 300 s or more the flat 60% is returned.
        if (remainingSeconds >= 300) { // Infinito o muy largo
            return 0.60;
        }
        // 300s total -> 0%, 0s -> 100%
        double progression = (300 - remainingSeconds) / 300.0;
        double probability = 0.20 + (progression * 0.40);
        // Progression can only go above 1 when the remaining seconds are negative, so this cap
        // holds the result at 60% at most.
        probability = Math.min(probability, 0.60);

        return probability;
    }

    /**
     * Genera partículas de dust rojas en círculo alrededor de la entidad
     */
    private static void generateToxinRedDustParticles(ServerLevel level, Vec3 center, double radius) {
        // Three rings of 13, 26 and 40 particles (integer division of 40·k/3) at radii of 0.5, 1.0
        // and 1.5 for a radius of 1.5.
        int particleCount = 40;
        int layers = 3;

        for (int layer = 0; layer < layers; layer++) {
            double currentRadius = radius * (layer + 1) / layers;
            int particlesInLayer = particleCount * (layer + 1) / layers;

            for (int i = 0; i < particlesInLayer; i++) {
                double angle = 2 * Math.PI * i / particlesInLayer;
                double x = center.f_82479_ + Math.cos(angle) * currentRadius;
                // Each particle gets a vertical jitter of ±0.25 blocks.
                double y = center.f_82480_ + (Math.random() - 0.5) * 0.5;
                double z = center.f_82481_ + Math.sin(angle) * currentRadius;

                level.m_8767_(DUST_TOXIN_RED, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Aplica daño directamente al HP ignorando completamente armadura y resistencia
     */
    private static void applyBypassDamage(LivingEntity entity, float damage) {
        // Invulnerability ticks are cleared before the hit so it is not ignored, and cleared again
        // after so later damage in the same tick lands too.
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
