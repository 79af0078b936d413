package com.fenvarel.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class HeavenDimension {
    /**
     * The mod's heaven level, fenvarel:heaven_wasteland, the name the ascension and portal handlers
     * look it up by; the namespace literal must stay equal to ModConstants.MOD_ID.
     */
    public static final ResourceKey<Level> HEAVEN_LEVEL = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("fenvarel", "heaven_wasteland"));

}
