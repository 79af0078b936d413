// Stand-in for net.minecraft.world.effect.MobEffects: the vanilla effects the mod names, registered with their ids (no behaviour of their own).
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = reg("slow_falling", MobEffectCategory.BENEFICIAL, 0xFFEFD1);
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = reg("speed", MobEffectCategory.BENEFICIAL, 0x7CAFC6);
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = reg("slowness", MobEffectCategory.HARMFUL, 0x5A6C81);
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = reg("strength", MobEffectCategory.BENEFICIAL, 0x932423);
    /** HARM */
    public static final MobEffect f_19602_ = reg("instant_damage", MobEffectCategory.HARMFUL, 0x430A09);
    /** JUMP */
    public static final MobEffect f_19603_ = reg("jump_boost", MobEffectCategory.BENEFICIAL, 0x22FF4C);
    /** REGENERATION */
    public static final MobEffect f_19605_ = reg("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = reg("resistance", MobEffectCategory.BENEFICIAL, 0x99453A);
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = reg("fire_resistance", MobEffectCategory.BENEFICIAL, 0xE49A3A);
    /** WATER_BREATHING */
    public static final MobEffect f_19608_ = reg("water_breathing", MobEffectCategory.BENEFICIAL, 0x2E5299);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = reg("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    /** HUNGER */
    public static final MobEffect f_19612_ = reg("hunger", MobEffectCategory.HARMFUL, 0x587653);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = reg("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    /** POISON */
    public static final MobEffect f_19614_ = reg("poison", MobEffectCategory.HARMFUL, 0x4E9331);
    /** SATURATION */
    public static final MobEffect f_19618_ = reg("saturation", MobEffectCategory.BENEFICIAL, 0xF82423);
    /** GLOWING */
    public static final MobEffect f_19619_ = reg("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    /** LEVITATION (the shulker bullet's effect) */
    public static final MobEffect f_19620_ = reg("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);
    /** DARKNESS */
    public static final MobEffect f_216964_ = reg("darkness", MobEffectCategory.HARMFUL, 0x292721);

    private static MobEffect reg(String path, MobEffectCategory category, int color) {
        // Each effect here is a plain MobEffect with no attribute modifiers attached, unlike
        // vanilla, where speed, slowness, strength and weakness get their attribute modifiers when
        // they are registered.
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", path), effect);
        return effect;
    }
}
