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
 * The bleed for mobs runs on a per-entity timer; players bleed only when triggerBleed is called
 * from outside this class.
 */
public class ConcentratedAnticoagulantPoisonEffect extends MobEffect {

    private static final Logger LOGGER = LogManager.getLogger();

    // DustParticleOptions para color rojo oscuro de sangre (RGB: 0.8, 0, 0)
    private static final DustParticleOptions DUST_DARK_RED = new DustParticleOptions(new Vector3f(0.8f, 0.0f, 0.0f), 1.0f);

    // Configuración de sangrado
    private static final int MOB_BLEED_INTERVAL_TICKS = 140; // Intervalo para mobs

    // Estado interno por entidad
    private static final Map<UUID, Integer> MOB_BLEED_TIMER = new HashMap<>();

    public ConcentratedAnticoagulantPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xA80000); // Color rojo oscuro (sangre)
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Solo aplicar lógica por tick a mobs (no jugadores), on the server only
        if (entity instanceof ServerPlayer || entity.m_9236_().f_46443_) {
            return;
        }

        // Forzar sangrado cada MOB_BLEED_INTERVAL_TICKS (7 segundos)
        tickMobBleed(entity);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Ejecutar cada tick para lógica de sangrado
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList(); // No se cura con nada
    }

    @Override
    public boolean m_19486_() {
        return false; // Efecto perjudicial
    }

    // === Método para sangrado continuo en mobs ===
    private static void tickMobBleed(LivingEntity entity) {
        UUID entityId = entity.m_20148_();
        int timer = MOB_BLEED_TIMER.getOrDefault(entityId, 0);

        timer++;

        // Forzar sangrado cada MOB_BLEED_INTERVAL_TICKS
        if (timer >= MOB_BLEED_INTERVAL_TICKS) {
            timer = 0;
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                triggerBleedMob(entity, serverLevel);
            }
        }

        MOB_BLEED_TIMER.put(entityId, timer);
    }

    // === Método público para jugadores ===
    public static void triggerBleed(ServerPlayer player) {
        // Public entry point for the player bleed; it does nothing on the client.
        Level level = player.m_9236_();
        if (level instanceof ServerLevel serverLevel){
            triggerBleedPlayer(player, serverLevel);
        }
    }

    // === Lógica de sangrado para jugadores ===
    private static void triggerBleedPlayer(ServerPlayer player, ServerLevel serverLevel) {
        Vec3 playerPos = player.m_20182_().m_82520_(0, player.m_20206_() / 2.0f, 0);

        // Reproduce sonido de golpe grave
        serverLevel.m_6263_(null, playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
                SoundSource.PLAYERS, 1.0f, 0.6f);

        // Genera las DUST_DARK_RED
        generateDarkRedDustParticles(serverLevel, playerPos, 1.5);

        // Partículas de bleed2
        SimpleParticleType bleed2 = (SimpleParticleType)
                ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("fenvarel", "bleed2"));
        if (bleed2 != null) {
            serverLevel.m_8767_(bleed2,
                    playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                    1, // 1 partícula grande
                    (Math.random() - 0.5) * 0.5,
                    (Math.random() - 0.5) * 0.5,
                    (Math.random() - 0.5) * 0.5,
                    0.5);
        }

        // Daño mágico con invencibilidad mínima
        applyBypassDamage(player, 0.25f);

        // Alargar efecto si tiene el efecto
        if (Math.random() < 0.15) { // 15% probabilidad
            MobEffectInstance effect = player.m_21124_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get());
            if (effect != null) {
                int currentDuration = effect.m_19557_();
                int newDuration = currentDuration + 200; // +10 segundos
                // Replaces the instance with duration plus 200 (10 s), keeping the amplifier and
                // the visibility flag; this can repeat without limit.
                player.m_7292_(new MobEffectInstance(
                        ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get(),
                        newDuration,
                        effect.m_19564_(),
                        false,
                        effect.m_19572_()
                ));
                LOGGER.info("[CONCENTRATED ANTICOAGULANT POISON] Duración extendida para: {}, Nueva duración: {}s", player.m_7755_().getString(), newDuration / 20);
            }
        }
    }

    // === Lógica de sangrado para mobs ===
    private static void triggerBleedMob(LivingEntity mob, ServerLevel serverLevel) {
        Vec3 mobPos = mob.m_20182_().m_82520_(0, mob.m_20206_() / 2.0f, 0);

        // Reproduce sonido de golpe grave
        serverLevel.m_6263_(null, mobPos.f_82479_, mobPos.f_82480_, mobPos.f_82481_,
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
                SoundSource.PLAYERS, 1.0f, 0.6f);

        // Genera las DUST_DARK_RED
        generateDarkRedDustParticles(serverLevel, mobPos, 1.5);

        // Partículas de bleed2
        SimpleParticleType bleed2 = (SimpleParticleType)
                ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("fenvarel", "bleed2"));
        if (bleed2 != null) {
            serverLevel.m_8767_(bleed2,
                    mobPos.f_82479_, mobPos.f_82480_, mobPos.f_82481_,
                    1, // 1 partícula grande
                    (Math.random() - 0.5) * 0.5,
                    (Math.random() - 0.5) * 0.5,
                    (Math.random() - 0.5) * 0.5,
                    0.5);
        }

        // Daño independiente
        applyMobDamage(mob, 0.25f);

        LOGGER.info("[CONCENTRATED ANTICOAGULANT POISON] Sangrado aplicado a mob: {}", mob.m_7755_().getString());
    }

    // === Generar partículas DUST (rojo oscuro) en círculo ===
    private static void generateDarkRedDustParticles(ServerLevel level, Vec3 center, double radius) {
        // With 3 layers the rings hold 13, 26 and 40 particles at radii 0.5, 1.0 and 1.5 for a
        // radius of 1.5.
        int particleCount = 40; // Partículas en la capa exterior
        int layers = 3; // Capas concéntricas

        for (int layer = 0; layer < layers; layer++) {
            double currentRadius = radius * (layer + 1) / layers;
            int particlesInLayer = particleCount * (layer + 1) / layers;

            for (int i = 0; i < particlesInLayer; i++) {
                double angle = 2.0 * Math.PI * i / particlesInLayer;
                double x = center.f_82479_ + Math.cos(angle) * currentRadius;
                double y = center.f_82480_ + (Math.random() - 0.5) * 0.5; // Variación vertical
                double z = center.f_82481_ + Math.sin(angle) * currentRadius;

                level.m_8767_(DUST_DARK_RED, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    // === Aplicar daño mágico reseteando la invulnerabilidad ===
    private static void applyBypassDamage(LivingEntity entity, float damage) {
        // The first reset lets the hit bypass the cooldown; the second leaves no cooldown for
        // following hits.
        entity.f_19802_ = 0; // Resetear invulnerabilidad
        entity.m_6469_(entity.m_269291_().m_269425_(), damage);
        entity.f_19802_ = 0; // Limpiar después del daño
    }

    // === Aplicar daño para mobs ===
    private static void applyMobDamage(LivingEntity mob, float damage) {
        // Mismo daño que para jugadores
        applyBypassDamage(mob, damage);
    }
}
