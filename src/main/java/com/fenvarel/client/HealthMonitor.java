/*
 * Keeps the value of the local player's m_21233_() in lastMaxHealth so callers can tell when it
 * changes: updateMaxHealth stores the current value, and hasMaxHealthChanged compares the live
 * value with it, returning false when there is no player.
 */
package com.fenvarel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class HealthMonitor {
    private static float lastMaxHealth = 0;
    
    public static float getLastMaxHealth() {
        return lastMaxHealth;
    }
    
    public static void updateMaxHealth() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            lastMaxHealth = player.m_21233_();
        }
    }
    
    public static boolean hasMaxHealthChanged() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;
        
        return player.m_21233_() != lastMaxHealth;
    }
}
