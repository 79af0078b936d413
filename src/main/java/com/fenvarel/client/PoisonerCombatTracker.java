/*
 * Static client-side cache of the last entity hit and of corruption values received for each
 * entity id. setLastTarget records the entity with a snapshot of its name and health and a
 * timestamp; getLastTarget refreshes that snapshot while the entity fails the m_213877_() check,
 * and returns null once 300000 ms (five minutes) have passed since the hit. Corruption values are
 * kept in two maps keyed by entity id, filled by the update methods and read with 0 as the
 * default.
 */
package com.fenvarel.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

public class PoisonerCombatTracker {
    private static LivingEntity lastTargetEntity = null;
    private static long lastHitTime = 0;
    private static String cachedName = "";
    private static float cachedHealth = 0;
    private static float cachedMaxHealth = 0;
    
    private static final Map<Integer, int[]> playerCorruptionCache = new HashMap<>();
    private static final Map<Integer, Integer> mobCorruptionCache = new HashMap<>();
    
    public static void setLastTarget(LivingEntity target) {
        lastTargetEntity = target;
        lastHitTime = System.currentTimeMillis();
        cachedName = target.m_5446_().getString();
        cachedHealth = target.m_21223_();
        cachedMaxHealth = target.m_21233_();
    }
    
    public static LivingEntity getLastTarget() {
        // After expiry the entity reference and cached name and health are kept, so getTargetName
        // and the health getters go on returning the old snapshot.
        if (System.currentTimeMillis() - lastHitTime > 300000) {
            return null;
        }
        
        // When the entity is null or m_213877_() is true, the previous snapshot is kept unchanged.
        if (lastTargetEntity != null && !lastTargetEntity.m_213877_()) {
            cachedHealth = lastTargetEntity.m_21223_();
            cachedMaxHealth = lastTargetEntity.m_21233_();
            cachedName = lastTargetEntity.m_5446_().getString();
        }
        
        return lastTargetEntity;
    }
    
    public static String getTargetName() {
        return cachedName;
    }
    
    public static float getTargetHealth() {
        return cachedHealth;
    }
    
    public static float getTargetMaxHealth() {
        return cachedMaxHealth;
    }
    
    public static boolean hasValidTarget() {
        return System.currentTimeMillis() - lastHitTime <= 300000 && lastTargetEntity != null;
    }
    
    public static void updateCorruptionData(int entityId, int corruption, int corruptionConcentrated, int corruptionComposed,
            int corruptionToxin, int corruptionConcentratedToxin) {
        // Index order is corruption, concentrated, composed, toxin, concentrated toxin; each
        // update replaces the whole array.
        playerCorruptionCache.put(entityId, new int[]{corruption, corruptionConcentrated, corruptionComposed, corruptionToxin, corruptionConcentratedToxin});
    }
    
    public static int getPlayerCorruptionLevel(int entityId, int type) {
        if (playerCorruptionCache.containsKey(entityId)) {
            int[] data = playerCorruptionCache.get(entityId);
            // An unknown id or a type outside 0..4 returns 0, the same value as a real zero
            // reading.
            if (type >= 0 && type < data.length) {
                return data[type];
            }
        }
        return 0;
    }
    
    public static void updateMobCorruption(int entityId, int corruption) {
        mobCorruptionCache.put(entityId, corruption);
    }
    
    public static int getMobCorruption(int entityId) {
        return mobCorruptionCache.getOrDefault(entityId, 0);
    }
}
