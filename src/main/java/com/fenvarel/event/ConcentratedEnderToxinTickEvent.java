/*
 * Per-tick handler that, for each living entity on the server carrying the concentrated ender
 * toxin effect, counts ticks in two counters. Every 500 ticks it spawns a FrozenEnderEyeEntity 10
 * blocks above the entity, and every 700 ticks a ChaosEnderpearlEntity at the same height, with a
 * sound and converging red dust. Both counters live in static maps keyed by entity UUID and shared
 * by every entity and level. Entities without the effect are looked at once every 20 ticks, and
 * their entries are removed so the counting restarts from zero next time.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedEnderToxinTickEvent {

    /**
     * Each value is the number of ticks since that entity's last spawn, or since it gained the
     * effect. Keys are UUIDs, so the count follows the entity and not the object.
     */
    private static final Map<UUID, Integer> EYE_TICK_MAP = new HashMap<>();
    private static final Map<UUID, Integer> CHAOS_TICK_MAP = new HashMap<>();

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {

        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().f_46443_) return;

        // Entities without the effect are only checked once per second to clear their counters
        if (entity.f_19797_ % 20 != 0 && !entity.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) {
            return;
        }

        // Removing both entries means a re-applied effect starts both countdowns over rather than
        // resuming them. This check runs at most every 20 ticks for unaffected entities.
        if (!entity.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) {
            EYE_TICK_MAP.remove(entity.m_20148_());
            CHAOS_TICK_MAP.remove(entity.m_20148_());
            return;
        }

        UUID entityId = entity.m_20148_();

        // A missing entry counts as 0, so the first eye appears on the 500th affected tick (25
        // seconds). The counter is then stored back as 0.
        int eyeTicks = EYE_TICK_MAP.getOrDefault(entityId, 0) + 1;
        if (eyeTicks >= 500) {
            generateFrozenEnderEye(entity);
            eyeTicks = 0;
        }
        EYE_TICK_MAP.put(entityId, eyeTicks);

        int chaosTicks = CHAOS_TICK_MAP.getOrDefault(entityId, 0) + 1;
        // 700 ticks is 35 seconds. The two timers are independent, so both spawns coincide only
        // every 3500 ticks.
        if (chaosTicks >= 700) {
            generateChaosEnderpearl(entity);
            chaosTicks = 0;
        }
        CHAOS_TICK_MAP.put(entityId, chaosTicks);
    }

    private static void generateFrozenEnderEye(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel level) {
            double spawnX = entity.m_20185_();
            // The eye spawns straight above the entity at +10, the same point the chaos pearl
            // uses.
            double spawnY = entity.m_20186_() + 10.0;
            double spawnZ = entity.m_20189_();
            FrozenEnderEyeEntity eye = new FrozenEnderEyeEntity(level, entity, entity);
            eye.m_6034_(spawnX, spawnY, spawnZ);
            level.m_7967_(eye);

            level.m_6263_(null, spawnX, spawnY, spawnZ, SoundEvents.f_11898_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    private static void generateChaosEnderpearl(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel level) {
            ChaosEnderpearlEntity pearl = new ChaosEnderpearlEntity(level, entity);
            pearl.m_6034_(entity.m_20185_(), entity.m_20186_() + 10.0, entity.m_20189_());
            level.m_7967_(pearl);

            level.m_6263_(null, entity.m_20185_(), entity.m_20186_() + 10.0, entity.m_20189_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 0.8F);

            // Red dust converging toward the pearl
            DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0f, 0.2f, 0.2f), 1.5f);
            for (int i = 0; i < 50; i++) {
                // Each offset is uniform in −4 to 4, placing the dust in an 8-block cube around
                // the pearl. With a count of 0, sendParticles treats the three dir values as a
                // motion vector scaled by the speed argument.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 8.0;
                double offsetY = (level.f_46441_.m_188500_() - 0.5) * 8.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 8.0;

                // Velocity is a quarter of the offset reversed times the 0.4 speed, so each dust
                // particle moves back toward the centre 10 blocks above.
                double dirX = -offsetX * 0.25;
                double dirY = -offsetY * 0.25;
                double dirZ = -offsetZ * 0.25;

                // An offset of 2 gives dir −0.5, and at speed 0.4 that is −0.2 per tick, pointing
                // back toward the centre.
                level.m_8767_(redDust,
                        entity.m_20185_() + offsetX,
                        entity.m_20186_() + 10.0 + offsetY,
                        entity.m_20189_() + offsetZ,
                        0,
                        dirX, dirY, dirZ,
                        0.4);
            }
        }
    }
}
