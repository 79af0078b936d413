/*
 * At the start of every server tick, each online player with Hallucinogen Neurotoxin is checked at
 * most once per 5000 ms of wall-clock time. Each check gives inventory slots 0–40 an independent
 * 2% chance to be thrown out as an item entity at the player's position. Last-check times live in
 * a static map keyed by the UUID string. An entry is removed as soon as the player is seen without
 * the effect, so the first check after gaining it again happens at once.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * EVENTO PARA EL EFECTO HALLUCINOGEN NEUROTOXIN
 * Dropea items del inventario aleatoriamente
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HallucinogenNeurotoxinServerEvent {

    /**
     * A player who goes offline with the effect keeps an entry until seen again without it.
     */
    private static final Map<String, Long> lastDropCheckTime = new HashMap<>();
    /**
     * Milliseconds from System.currentTimeMillis, so the cadence follows real time, not game
     * ticks.
     */
    private static final long DROP_CHECK_COOLDOWN = 5000;
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (player == null || player.m_9236_() == null) continue;

            if (!player.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
                lastDropCheckTime.remove(player.m_20149_());
                continue;
            }

            String playerUUID = player.m_20149_();
            // A missing entry defaults to 0, so the first check always passes.
            long lastCheck = lastDropCheckTime.getOrDefault(playerUUID, 0L);

            if (currentTime - lastCheck >= DROP_CHECK_COOLDOWN) {
                lastDropCheckTime.put(playerUUID, currentTime);
                
                // Dropear items aleatoriamente del inventario con mayor probabilidad
                for (int slot = 0; slot < 41; slot++) {
                    // 41 slots × 2% gives about 0.82 expected drops per check.
                    if (Math.random() < 0.02) {  // 2% de cada slot cada 5 segundos
                        dropItemFromSlot(player, slot);
                    }
                }
            }
        }
    }

    private static void dropItemFromSlot(ServerPlayer player, int slot) {
        // Any exception is swallowed with no log.
        try {
            ServerLevel level = (ServerLevel) player.m_9236_();
            // The entity is built from a copy, and the slot is emptied only after the entity is
            // spawned.
            ItemStack itemStack = player.m_150109_().m_8020_(slot).m_41777_();
            
            if (itemStack.m_41619_()) return;
            
            // Crear item entity en el suelo
            ItemEntity itemEntity = new ItemEntity(
                level,
                player.m_20185_(),
                player.m_20186_() + 0.5,
                player.m_20189_(),
                itemStack
            );
            
            itemEntity.m_32010_(100);  // 100 ticks de delay antes de poder recoger
            level.m_7967_(itemEntity);
            
            // Remover del inventario
            player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        } catch (Exception e) {
            // Error al intentar dropear
        }
    }
}
