// Stand-in for net.minecraft.world.effect.MobEffectCategory: whether an effect helps, harms or is neutral.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
