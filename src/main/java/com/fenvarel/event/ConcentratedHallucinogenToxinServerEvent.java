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
 * ConcentratedHallucinogenToxinServerEvent - Inventory drop with concentrated hallucinogenic toxin.
 * Every 5 seconds, each inventory slot has a 1% chance to be dropped.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedHallucinogenToxinServerEvent {

    // Track last drop check time per player
    private static final Map<String, Long> lastDropCheckTime = new HashMap<>();

    // 5 second cooldown between drop check cycles
    private static final long DROP_CHECK_COOLDOWN = 5000L;

    // Random number generator
    private static final Random RANDOM = new Random();

    /**
     * Runs once per server tick at START; the real-time cooldown below limits the work to once per
     * 5 seconds for each player.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;

        // Wall-clock time rather than game ticks, so the 5-second cycle does not slow down when
        // the server lags.
        long currentTime = System.currentTimeMillis();

        // Iterate through all online players
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            // Players missing a level are skipped before any effect lookup.
            if (player == null || player.m_9236_() == null) continue;

            // Check if player has concentrated_hallucinogen_toxin effect
            if (!player.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) {
                // Remove player from tracking if they don't have the effect
                lastDropCheckTime.remove(player.m_20149_());
                // Removing the entry means that on reapplication the check runs immediately, since
                // a missing entry defaults to 0.
                continue;
            }

            // Get player UUID
            String playerUUID = player.m_20149_();

            // Verify cooldown since last drop check cycle
            long lastCheck = lastDropCheckTime.getOrDefault(playerUUID, 0L);
            // A player new to the map has lastCheck 0, so the first check passes at once.
            if (currentTime - lastCheck < DROP_CHECK_COOLDOWN) continue;

            // Update time of last cycle
            lastDropCheckTime.put(playerUUID, currentTime);

            // Check each inventory slot (items, armor and offhand) with 1% chance
            for (int slot = 0; slot < 41; slot++) { // 36 main + 4 armor + 1 offhand = 41
                // Each slot rolls independently; with 41 slots, on average about 0.41 items drop
                // per cycle.
                if (Math.random() < 0.01) {
                    dropItemFromSlot(player, slot);
                }
            }
        }
    }

    /**
     * Drops the item from a specific inventory slot.
     */
    private static void dropItemFromSlot(ServerPlayer player, int slot) {
        try {
            // Safe cast only because this handler runs on server ticks.
            ServerLevel level = (ServerLevel) player.m_9236_();
            
            // Get the item from the slot
            ItemStack itemStack = player.m_150109_().m_8020_(slot).m_41777_();
            
            // If the slot is not empty
            if (!itemStack.m_41619_()) {
                // Create an item entity with the item
                ItemEntity itemEntity = new ItemEntity(
                    level,
                    player.m_20185_(),
                    player.m_20186_() + 0.5,
                    player.m_20189_(),
                    itemStack
                );
                
                // Pickup delay
                itemEntity.m_32010_(40); // Delay of 2 seconds
                
                // Add the entity to the world
                level.m_7967_(itemEntity);
                
                // Remove the item from the inventory
                player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            }
        } catch (Exception e) {
            // Any failure is only printed, so one bad slot does not stop the tick loop for other
            // players.
            e.printStackTrace();
        }
    }
}
