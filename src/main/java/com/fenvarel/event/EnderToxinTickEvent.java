/*
 * Counts, for each entity UUID, how many checked server ticks the entity has spent with
 * ENDER_TOXIN. Every 500th count spawns a FrozenEnderEyeEntity 10 blocks above the entity with a
 * sound, and the count then restarts from zero. The static map is the only state, and an entry is
 * dropped when a checked tick finds the effect gone.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EnderToxinTickEvent {

    // Almacenamos los ticks totales por entidad
    private static final Map<UUID, Integer> ENTITY_TICK_MAP = new HashMap<>();

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().f_46443_) return; // Solo servidor

        // Sin el efecto, sólo comprobar cada 20 ticks
        if (entity.f_19797_ % 20 != 0 && !entity.m_21023_(ModEffects.ENDER_TOXIN.get())) return;

        // Verificar si tiene el efecto
        if (!entity.m_21023_(ModEffects.ENDER_TOXIN.get())) {
            ENTITY_TICK_MAP.remove(entity.m_20148_());
            return;
        }

        UUID entityId = entity.m_20148_();
        int ticks;

        if (ENTITY_TICK_MAP.containsKey(entityId)) {
            ticks = ENTITY_TICK_MAP.get(entityId) + 1;
        } else {
            ticks = 1;
        }

        // If the effect is held every tick, the first eye comes on the 500th tick, and resetting
        // to 0 spaces the later eyes 500 ticks apart.
        if (ticks >= 500) {
            generateFrozenEnderEye(entity);
            ticks = 0;
        }

        // The reset value 0 is stored as well, so the entity stays in the map for as long as it
        // keeps the effect.
        ENTITY_TICK_MAP.put(entityId, ticks);
    }

    private static void generateFrozenEnderEye(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel level) {
            double spawnX = entity.m_20185_();
            double spawnY = entity.m_20186_() + 10;
            double spawnZ = entity.m_20189_();

            // Crear FrozenEnderEye con el entity como owner
            FrozenEnderEyeEntity eye = new FrozenEnderEyeEntity(level, entity, entity);
            eye.m_6034_(spawnX, spawnY, spawnZ); // 10 bloques sobre la entidad
            level.m_7967_(eye);

            // Sonido
            level.m_6263_(null, spawnX, spawnY, spawnZ, SoundEvents.f_11898_,
                    SoundSource.HOSTILE, 1.0f, 1.0f);
        }
    }
}
