package com.fenvarel.effect;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
 * Keeps per-UUID bleed state in static maps shared by every entity on the server. Players use a
 * combo that repeats on random rolls. Other entities bleed on a fixed timer.
 */
public class ConcentratedAnticoagulantToxinEffect extends MobEffect {

    private static final Logger LOGGER = LogManager.getLogger();
    
    // Partículas de polvo rojo concentrado (rojo oscuro)
    private static final DustParticleOptions DUST_CONCENTRATED_RED = new DustParticleOptions(
            new Vector3f(0.4f, 0.0f, 0.0f), // Rojo oscuro para la forma concentrada
            1.0f // Tamaño normal
    );
    
    // Hash maps para guardar el combo de sangrado y los temporizadores
    private static final Map<UUID, Boolean> BLEEDOUT_COMBO = new HashMap<>();
    /**
     * Counts ticks since the last combo roll, per player. The entry is removed when the combo ends
     * because the effect is gone.
     */
    private static final Map<UUID, Integer> BLEED_TIMER = new HashMap<>();
    /**
     * Counts ticks per non-player entity. It is separate from BLEED_TIMER so player and mob
     * cadences never share a counter.
     */
    private static final Map<UUID, Integer> MOB_BLEED_TIMER = new HashMap<>();
    
    // Intervalo de sangrado
    private static final int BLEED_INTERVAL_TICKS = 10; // Cada 10 ticks
    /**
     * At 5 ticks a mob takes a 0.4 hit four times per second, or 1.6 damage per second of effect.
     */
    private static final int MOB_BLEED_INTERVAL_TICKS = 5; // Los mobs sangran más rápido

    public ConcentratedAnticoagulantToxinEffect() {
        super(MobEffectCategory.HARMFUL, 0x520000);
    }

    /**
     * Players are skipped here, so their bleeding happens only through triggerBleed and
     * tickBleedoutCombo.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Para jugadores, el handler de eventos maneja la lógica del combo
        // Para mobs, aplicar lógica de sangrado directamente
        if (!(entity instanceof ServerPlayer) && !entity.m_9236_().f_46443_) {
            // Aplicar lógica de sangrado para mobs directamente (sin combo)
            tickMobBleed(entity);
        }
    }

    /**
     * Returning true on every tick is required because tickMobBleed counts single calls as ticks.
     * Any other cadence would stretch MOB_BLEED_INTERVAL_TICKS.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Aplicar cada tick para mantener el daño activo
        return true;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // El veneno concentrado NO se puede curar con leche
        return Collections.emptyList();
    }

    @Override
    public boolean m_19486_() {
        return false;
    }

    // --- Lógica de Sangrado para Mobs (sin combo) ---
    
    private static void tickMobBleed(LivingEntity entity) {
        // The timer is keyed by UUID, so it follows the entity across calls.
        UUID entityId = entity.m_20148_();
        int timer = MOB_BLEED_TIMER.getOrDefault(entityId, 0);
        
        // The counter reaches the interval on the fifth call, then wraps to 0. So the first hit
        // lands five ticks after the effect starts.
        timer++;
        
        if (timer >= MOB_BLEED_INTERVAL_TICKS) {
            timer = 0;
            // Aplicar sangrado directamente (los mobs no tienen combo)
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                triggerBleedMob(entity, serverLevel);
            }
        }
        
        // Stored on every call, including after a reset to 0, so the next call starts a fresh
        // interval.
        MOB_BLEED_TIMER.put(entityId, timer);
    }

    // --- Lógica de Sangrado para Jugadores (con combo) ---

    // Método para triggerear el sangrado inicial
    public static void triggerBleed(ServerPlayer player) {
        // Marks the combo active and bleeds immediately. Later bleeds depend on tickBleedoutCombo
        // being called each tick.
        UUID playerId = player.m_20148_();
        
        // Activar el combo
        BLEEDOUT_COMBO.put(playerId, true);
        LOGGER.info("[CONCENTRATED TOXIN] Bleedout combo ACTIVADO para: {}", player.m_7755_().getString());
        
        // Aplicar el sangrado inicial
        applyBleedEffect(player);
    }

    /**
     * Call once per tick per player. Every BLEED_INTERVAL_TICKS it rolls to continue the combo. A
     * single failed roll sets the flag to false, and bleeding stops until triggerBleed runs again.
     */
    public static void tickBleedoutCombo(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        
        // Verificar si el combo está activo
        if (!BLEEDOUT_COMBO.getOrDefault(playerId, false)) {
            // An inactive combo leaves BLEED_TIMER untouched, so any leftover count carries into
            // the next combo.
            return; // Combo no activo, no hacer nada
        }
        
        // Verificar si el jugador todavía tiene el efecto
        if (!player.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            // Si no hay efecto, terminar el combo
            BLEEDOUT_COMBO.remove(playerId);
            // Both entries are dropped, so a later triggerBleed starts with a zero timer.
            BLEED_TIMER.remove(playerId);
            LOGGER.info("[CONCENTRATED TOXIN] Bleedout combo terminado (sin efecto) para: {}", player.m_7755_().getString());
            return;
        }
        
        // Incrementar el timer
        int timer = BLEED_TIMER.getOrDefault(playerId, 0);
        // With an interval of 10, the roll happens every tenth tick while the combo lasts.
        timer++;
        
        // Cada BLEED_INTERVAL_TICKS, hacer un roll
        if (timer >= BLEED_INTERVAL_TICKS) {
            timer = 0;
            
            // Calcular probabilidad según la duración restante del efecto
            MobEffectInstance effect = player.m_21124_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get());
            // effect is non-null here, because the has-effect check above returned early
            // otherwise.
            int remainingDurationTicks = effect.m_19557_();
            
            // Probabilidad base: 60% + (2% por cada 10 segundos restantes)
            // Esto hace que la probabilidad DISMINUYA conforme se reduce la duración
            double bleedProbability = calculateBleedProbability(remainingDurationTicks);
            
            // Roll de sangrado
            double randomValue = Math.random();
            // Math.random is in [0, 1), so a probability of 0.99 still fails about one roll in a
            // hundred.
            boolean shouldBleed = randomValue < bleedProbability;
            LOGGER.info("[CONCENTRATED TOXIN] Roll bleedout - Probabilidad: {}%, Random: {}%, Resultado: {}", 
                String.format("%.2f", bleedProbability * 100), String.format("%.2f", randomValue * 100), shouldBleed);
            
            if (shouldBleed) {
                // Continuar el combo, aplicar sangrado
                applyBleedEffect(player);
                LOGGER.info("[CONCENTRATED TOXIN] Sangrado bleedout aplicado");
            } else {
                // Terminar el combo
                BLEEDOUT_COMBO.put(playerId, false);
                LOGGER.info("[CONCENTRATED TOXIN] Bleedout combo DESACTIVADO por roll fallido");
            }
        }
        
        // Written after the roll, so a reset to 0 persists. The timer is also written when the
        // roll ended the combo.
        BLEED_TIMER.put(playerId, timer);
    }

    private static void applyBleedEffect(ServerPlayer player) {
        // Player version of the bleed: sound, particles, 0.4 damage, then a 1% chance to add 200
        // ticks to the effect.
        Level level = player.m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            // Effects are centred at half the entity's height above its position.
            Vec3 playerPos = player.m_20182_().m_82520_(0, player.m_20206_() / 2, 0);

            // Reproducir sonido de golpe
            serverLevel.m_6263_(null, playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                    ForgeRegistries.SOUND_EVENTS.getValue(new net.minecraft.resources.ResourceLocation("minecraft", "entity.player.big_fall")),
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.6f);

            // Generar partículas de polvo rojo concentrado (más densas y oscuras)
            generateConcentratedRedDustParticles(serverLevel, playerPos, 1.5);

            // Generar partículas de bleed5
            SimpleParticleType bleed5 = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES
                    .getValue(new net.minecraft.resources.ResourceLocation("fenvarel", "bleed5"));
            // The particle type is looked up by id on every bleed. When the lookup returns null,
            // only that particle is skipped.
            if (bleed5 != null) {
                serverLevel.m_8767_(bleed5, playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                        1, // count
                        (Math.random() - 0.5) * 0.5, // offset x
                        (Math.random() - 0.5) * 0.5, // offset y
                        (Math.random() - 0.5) * 0.5, // offset z
                        0.5); // speed
            }

            // Aplicar daño directo bypassando armadura
            applyBypassDamage(player, 0.4f);
            
            // 1% de probabilidad de extender la duración cuando se aplica el sangrado
            if (Math.random() < 0.01) {
                // The instance is re-read after the damage, so a null here means the effect has
                // ended, and no extension is made.
                MobEffectInstance effect = player.m_21124_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get());
                if (effect != null) {
                    // Agregar 10 segundos (200 ticks)
                    int currentDuration = effect.m_19557_();
                    // For example, 300 ticks remaining becomes 500, which is logged as 25 s. A
                    // longer duration also raises later roll probabilities.
                    int newDuration = currentDuration + 200;
                    player.m_7292_(new MobEffectInstance(
                        ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get(),
                        newDuration,
                        effect.m_19564_(),
                        false,
                        effect.m_19572_()
                    ));
                    LOGGER.info("[CONCENTRATED TOXIN] Duración extendida para: {}, Nueva duración: {}s", player.m_7755_().getString(), newDuration / 20);
                }
            }
        } else {
            LOGGER.warn("[CONCENTRATED TOXIN] ServerLevel es null para: {}", player.m_7755_().getString());
        }
    }

    // --- Lógica de Sangrado para Mobs (sin combo) ---

    private static void triggerBleedMob(LivingEntity mob, ServerLevel serverLevel) {
        // Same sequence as applyBleedEffect, but with no chance of extending the duration.
        Vec3 mobPos = mob.m_20182_().m_82520_(0, mob.m_20206_() / 2, 0);

        // Reproducir sonido de golpe
        serverLevel.m_6263_(null, mobPos.f_82479_, mobPos.f_82480_, mobPos.f_82481_,
                ForgeRegistries.SOUND_EVENTS.getValue(new net.minecraft.resources.ResourceLocation("minecraft", "entity.player.big_fall")),
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.6f);

        // Generar partículas de polvo rojo concentrado (más densas y oscuras)
        generateConcentratedRedDustParticles(serverLevel, mobPos, 1.5);

        // Generar partículas de bleed5
        SimpleParticleType bleed5 = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES
                .getValue(new net.minecraft.resources.ResourceLocation("fenvarel", "bleed5"));
        if (bleed5 != null) {
            serverLevel.m_8767_(bleed5, mobPos.f_82479_, mobPos.f_82480_, mobPos.f_82481_,
                    1, // count
                    (Math.random() - 0.5) * 0.5, // offset x
                    (Math.random() - 0.5) * 0.5, // offset y
                    (Math.random() - 0.5) * 0.5, // offset z
                    0.5); // speed
        }

        // Aplicar daño directo bypassando armadura
        applyMobDamage(mob, 0.4f);
        LOGGER.info("[CONCENTRATED TOXIN] Sangrado aplicado a mob: {}", mob.m_7755_().getString());
    }

    // --- Métodos auxiliares ---

    private static double calculateBleedProbability(int remainingDurationTicks) {
        // Probabilidad base: 60%
        // Aumenta 2% por cada 10 segundos restantes
        // 10 segundos = 200 ticks
        int remainingSeconds = remainingDurationTicks / 20;
        // Integer division steps the value down. For example, 1250 ticks gives 62 s, which is 6
        // steps, so the probability is 0.6 + 0.12 = 0.72.
        int every10Seconds = remainingSeconds / 10;
        
        // The cap of 0.99 is reached at 20 steps, meaning 200 s or 4000 ticks remaining.
        double probability = 0.6 + (0.02 * every10Seconds);
        // Máximo 99% de probabilidad
        probability = Math.min(probability, 0.99);
        
        return probability;
    }

    /**
     * Draws three concentric rings at radius/3, 2radius/3 and radius. They hold 13, 26 and 40
     * particles, 79 in total. Only the height is jittered, by ±0.25.
     */
    private static void generateConcentratedRedDustParticles(ServerLevel level, Vec3 center, double radius) {
        // Generar partículas rojas concentradas (más densas y oscuras)
        int particleCount = 40;
        int layers = 3;

        for (int layer = 0; layer < layers; layer++) {
            double currentRadius = (radius * (layer + 1)) / layers;
            // The multiplication happens before the division. With 40 particles, layer 0 gets
            // 40*1/3 = 13.
            int particlesInLayer = particleCount * (layer + 1) / layers;

            for (int i = 0; i < particlesInLayer; i++) {
                double angle = (2 * Math.PI * i) / particlesInLayer;
                double x = center.f_82479_ + Math.cos(angle) * currentRadius;
                double y = center.f_82480_ + (Math.random() - 0.5) * 0.5;
                double z = center.f_82481_ + Math.sin(angle) * currentRadius;

                // Usar partículas de polvo rojo concentrado
                level.m_8767_(DUST_CONCENTRATED_RED, x, y, z,
                        1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * The field is zeroed both before and after the damage call, so repeated 0.4 hits are not
     * suppressed between ticks.
     */
    private static void applyBypassDamage(LivingEntity entity, float damage) {
        // Aplicar daño bypassando armadura, sin tiempo de invulnerabilidad
        entity.f_19802_ = 0;
        entity.m_6469_(entity.m_269291_().m_269425_(), damage);
        entity.f_19802_ = 0;
    }

    private static void applyMobDamage(LivingEntity mob, float damage) {
        // Aplicar daño directo bypassando armadura
        applyBypassDamage(mob, damage);
    }
}
