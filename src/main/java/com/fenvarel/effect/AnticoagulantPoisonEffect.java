/*
 * A harmful bleeding effect with two separate paths. For non-player entities on the server,
 * m_6742_ runs every tick, and tickMobBleed counts ticks per entity UUID in a shared static map,
 * triggering a bleed once every 200 calls. Players are skipped there and bleed only when
 * triggerBleed is called from outside this class; a player bleed may also extend the effect's
 * remaining duration. Both paths play the same sound, spray the same dust rings and optional
 * bleed1 particle, and deal 0.2 damage through applyBypassDamage.
 */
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

public class AnticoagulantPoisonEffect extends MobEffect {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Shared by every bleed, so the particle options are built only once.
     */
    private static final DustParticleOptions DUST_RED = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.0F);
    
    // Timer para mobs
    private static final int MOB_BLEED_INTERVAL_TICKS = 200;
    /**
     * Static, so one map serves all levels; each entry holds the ticks counted since that mob's
     * last bleed.
     */
    private static final Map<UUID, Integer> MOB_BLEED_TIMER = new HashMap<>();

    public AnticoagulantPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0xCC0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Los jugadores se manejan aparte (triggerBleed); mobs bleed on the server only
        if (entity instanceof ServerPlayer || entity.m_9236_().f_46443_) {
            // Returning here keeps players off the per-tick timer, so their bleeds come only from
            // triggerBleed.
            return;
        }
        // Sangrado para Mobs
        tickMobBleed(entity);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Se ejecuta cada tick
    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList(); // No se cura con items
    }
    
    @Override
    public boolean m_19486_() {
        return false; // No instant
    }

    // ==========================================
    // LÓGICA DE ENTIDADES (MOBS)
    // ==========================================

    private static void tickMobBleed(LivingEntity entity) {
        UUID entityId = entity.m_20148_();
        // A mob with no entry starts at 0, so its first bleed comes on the 200th call: the first
        // call stores 1, and the call that reaches 200 resets the counter to 0 and bleeds.
        int timer = MOB_BLEED_TIMER.getOrDefault(entityId, 0);
        timer++;

        if (timer >= MOB_BLEED_INTERVAL_TICKS) {
            timer = 0;
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                triggerBleedMob(null, entity, serverLevel);
            }
        }
        // Stored after the reset, so the next interval starts from zero.
        MOB_BLEED_TIMER.put(entityId, timer);
    }

    // ==========================================
    // LÓGICA DE JUGADORES (MÉTODOS PÚBLICOS)
    // ==========================================

    /**
     * Aplica un sangrado al jugador si está en un nivel de servidor.
     */
    public static void triggerBleed(ServerPlayer player) {
        Level level = player.m_9236_();
        // On a non-server level nothing happens.
        if (level instanceof ServerLevel serverLevel) {
            triggerBleedPlayer(player, serverLevel);
        }
    }

    private static void triggerBleedPlayer(ServerPlayer player, ServerLevel serverLevel) {
        // Aims at the middle of the entity by adding half of m_20206_ to its position; with a
        // value of 1.8 the effects sit 0.9 higher.
        Vec3 playerPos = player.m_20182_().m_82520_(0, player.m_20206_() / 2.0f, 0);

        // --- ELEMENTOS VISUALES / SONIDOS ---
        
        serverLevel.m_6263_(null, playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
            SoundSource.PLAYERS, 1f, 0.6f);

        // A radius of 1.5 gives rings of 0.5, 1.0 and 1.5; the particle counts per ring are worked
        // out in generateRedDustParticles.
        generateRedDustParticles(serverLevel, playerPos, 1.5);

        // Partículas personalizadas (si existen)
        var bleed1 = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("fenvarel", "bleed1"));
        // The particle type is looked up on each bleed and skipped when no fenvarel:bleed1 entry
        // is registered; each random offset falls between -0.25 and 0.25.
        if (bleed1 != null) {
            serverLevel.m_8767_((SimpleParticleType)bleed1,
                playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_, 1, 
                (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, 0.5);
        }

        // --- DAÑO Y EFECTOS ---

        applyBypassDamage(player, 0.2f);
        
        // % de sobrecarga de duracion
        if (Math.random() < 0.25) {
            // Read back from the player so the new instance can add to the time left; if the
            // effect has already gone, nothing is extended.
            MobEffectInstance effect = player.m_21124_(ModEffects.ANTICOAGULANT_POISON.get());
            if (effect != null) {
                int currentDuration = effect.m_19557_();
                // Each extension adds 200 ticks, e.g. 300 remaining becomes 500; with a
                // one-in-four chance per bleed, repeated bleeds can keep pushing the end back.
                int newDuration = currentDuration + 200;
                // The amplifier and the m_19572_ value are carried over from the current instance,
                // while the ambient flag is set to false.
                player.m_7292_(new MobEffectInstance(
                    ModEffects.ANTICOAGULANT_POISON.get(),
                    newDuration,
                    effect.m_19564_(),
                    false,
                    effect.m_19572_()
                ));
            }
        }
    }

    // ==========================================
    // LÓGICA INTERNA DE MOBS
    // ==========================================

    private static void triggerBleedMob(ServerPlayer ignored, LivingEntity mob, ServerLevel serverLevel) {
        // Uses the same mid-height aim as the player path.
        Vec3 mobPos = mob.m_20182_().m_82520_(0, mob.m_20206_() / 2.0f, 0);

        // Uses the same sound and PLAYERS source as the player path, even though the target is a
        // mob.
        serverLevel.m_6263_(null, mobPos.f_82479_, mobPos.f_82480_, mobPos.f_82481_,
            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.player.big_fall")),
            SoundSource.PLAYERS, 1f, 0.6f);

        generateRedDustParticles(serverLevel, mobPos, 1.5);

        var bleed1 = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("fenvarel", "bleed1"));
        if (bleed1 != null) {
            serverLevel.m_8767_((SimpleParticleType)bleed1,
                mobPos.f_82479_, mobPos.f_82480_, mobPos.f_82481_, 1, 
                (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, (Math.random() - 0.5) * 0.5, 0.5);
        }

        // Mob bleeds never extend the effect's duration; only the player path does that.
        applyMobDamage(mob, 0.2f);
        // Logs at info level on every mob bleed, which means once per 200 ticks for each affected
        // mob.
        LOGGER.info("[ANTICOAGULANT POISON] Sangrado aplicado a mob: {}", mob.m_7755_().getString());
    }

    // ==========================================
    // UTILIDADES COMPARTIDAS
    // ==========================================

    private static void generateRedDustParticles(ServerLevel level, Vec3 center, double radius) {
        int particleCount = 40;
        int layers = 3;

        for (int layer = 0; layer < layers; layer++) {
            // Layer radii grow linearly up to the full radius: with 1.5 they are 0.5, 1.0 and 1.5.
            double currentRadius = radius * (layer + 1) / layers;
            // Integer division gives 13, 26 and 40 particles for the three layers, 79 in all, so
            // the outer rings are denser.
            int particlesInLayer = particleCount * (layer + 1) / layers;

            for (int i = 0; i < particlesInLayer; i++) {
                // Particles are evenly spaced around a horizontal circle, and only the height gets
                // random jitter of up to 0.25 either way.
                double angle = 2 * Math.PI * i / particlesInLayer;
                double x = center.f_82479_ + Math.cos(angle) * currentRadius;
                double y = center.f_82480_ + (Math.random() - 0.5) * 0.5;
                double z = center.f_82481_ + Math.sin(angle) * currentRadius;

                level.m_8767_(DUST_RED, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    private static void applyBypassDamage(LivingEntity entity, float damage) {
        // Daño real_absoluto ignorando resistencias
        entity.f_19802_ = 0;
        entity.m_6469_(entity.m_269291_().m_269425_(), damage);
        entity.f_19802_ = 0;
    }

    // WRAPPER
    private static void applyMobDamage(LivingEntity mob, float damage) {
        // Only delegates, so mob damage goes through exactly the same handling as the player path.
        applyBypassDamage(mob, damage);
    }
}
