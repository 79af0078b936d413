/*
 * Keeps one static heart texture shared by all callers; setTexture replaces it, getTexture reads
 * it and reset clears it.
 */
package com.fenvarel.event;

import net.minecraft.resources.ResourceLocation;

/**
 * Helper class to store the current heart texture
 */
public class CurrentHeartTexture {
    /**
     * Null until setTexture runs and again after reset, so getTexture can return null.
     */
    private static ResourceLocation currentTexture = null;

    public static void setTexture(ResourceLocation texture) {
        currentTexture = texture;
    }

    public static ResourceLocation getTexture() {
        return currentTexture;
    }

    public static void reset() {
        currentTexture = null;
    }
}
