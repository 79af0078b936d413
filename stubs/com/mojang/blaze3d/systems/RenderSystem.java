// Stand-in for com.mojang.blaze3d.systems.RenderSystem: keeps the GL blend state as flags.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static boolean blend;
    public static boolean defaultBlend;

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() { defaultBlend = true; }
}
