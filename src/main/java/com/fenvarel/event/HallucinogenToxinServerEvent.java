/*
 * At the start of every server tick, each online player with Hallucinogen Toxin is checked at most
 * once per 5000 ms of wall-clock time. Each check gives inventory slots 0–40 an independent 0.5%
 * chance to be thrown out as an item entity at the player's position, with a 40-tick pickup delay.
 * Last-check times sit in a static map keyed by UUID string and are removed once the player lacks
 * the effect, so the next check after gaining it again is immediate.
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
 * EVENTO PARA EL EFECTO HALLUCINOGEN TOXIN
 * Dropea items del inventario aleatoriamente
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HallucinogenToxinServerEvent {

    /**
     * Entries for players who go offline with the effect stay until the player is seen again
     * without it.
     */
    private static final Map<String, Long> lastDropCheckTime = new HashMap<>();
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

            if (!player.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) {
                lastDropCheckTime.remove(player.m_20149_());
                continue;
            }

            String playerUUID = player.m_20149_();
            // A missing entry defaults to 0, so the first check always passes.
            long lastCheck = lastDropCheckTime.getOrDefault(playerUUID, 0L);

            if (currentTime - lastCheck >= DROP_CHECK_COOLDOWN) {
                lastDropCheckTime.put(playerUUID, currentTime);
                
                // Dropear items aleatoriamente del inventario
                for (int slot = 0; slot < 41; slot++) {
                    // 41 × 0.5% gives about 0.2 expected drops per check, roughly one every 24
                    // seconds.
                    if (Math.random() < 0.005) {  // 0.5% de cada slot cada 5 segundos
                        dropItemFromSlot(player, slot);
                    }
                }
            }
        }
    }

    private static void dropItemFromSlot(ServerPlayer player, int slot) {
        try {
            ServerLevel level = (ServerLevel) player.m_9236_();
            // The entity gets a copy of the slot's stack, and the slot is emptied only after the
            // spawn.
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
            
            // Pickup delay in ticks: 40 is two seconds at 20 ticks per second.
            itemEntity.m_32010_(40);
            level.m_7967_(itemEntity);
            
            // Remover del inventario
            player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        } catch (Exception e) {
            // The stack trace is printed; if the failure came before the slot was emptied, the
            // slot keeps its item.
            e.printStackTrace();
        }
    }
}
