// Stand-in for net.minecraft.sounds.SoundEvents: the vanilla sounds the mod names, registered by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11767_ = reg("block.conduit.activate");
    public static final SoundEvent f_11769_ = reg("item.bottle.empty");
    public static final SoundEvent f_11771_ = reg("item.bottle.fill_dragonbreath");
    public static final SoundEvent f_11772_ = reg("block.brewing_stand.brew");
    public static final SoundEvent f_11773_ = reg("block.bubble_column.bubble_pop");
    public static final SoundEvent f_11776_ = reg("block.bubble_column.whirlpool_ambient");
    public static final SoundEvent f_11852_ = reg("entity.enderman.teleport");
    public static final SoundEvent f_11874_ = reg("item.firecharge.use");
    public static final SoundEvent f_11880_ = reg("entity.elder_guardian.curse");
    public static final SoundEvent f_11898_ = reg("entity.ender_eye.launch");
    public static final SoundEvent f_11900_ = reg("entity.enderman.death");
    public static final SoundEvent f_11911_ = reg("entity.generic.drink");
    public static final SoundEvent f_11936_ = reg("block.fire.ambient");
    public static final SoundEvent f_11983_ = reg("block.glass.break");
    public static final SoundEvent f_11985_ = reg("block.glass.hit");
    public static final SoundEvent f_12018_ = reg("entity.item.break");
    public static final SoundEvent f_12090_ = reg("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12275_ = reg("entity.player.levelup");
    public static final SoundEvent f_12288_ = reg("block.portal.trigger");
    public static final SoundEvent f_12411_ = reg("entity.shulker_bullet.hurt");
    public static final SoundEvent f_12437_ = reg("entity.splash_potion.throw");
    public static final SoundEvent f_12496_ = reg("ui.toast.challenge_complete");
    public static final SoundEvent f_12516_ = reg("item.trident.return");
    public static final SoundEvent f_12558_ = reg("entity.wither.shoot");
    public static final SoundEvent f_12563_ = reg("entity.wither.spawn");
    public static final SoundEvent f_144153_ = reg("item.glow_ink_sac.use");
    public static final SoundEvent f_144212_ = reg("block.sculk_sensor.clicking");
    /** Unresolved vanilla constant (the ascension countdown tick); id unknown, named by its field. */
    public static final SoundEvent f_144224_ = reg("unresolved.f_144224_");
    public static final SoundEvent f_144243_ = reg("block.amethyst_block.chime");
    /** Unresolved vanilla constant (the ray hum); id unknown, named by its field. */
    public static final SoundEvent f_144244_ = reg("unresolved.f_144244_");
    public static final SoundEvent f_215781_ = reg("entity.warden.emerge");
    public static final SoundEvent f_215771_ = reg("entity.warden.sonic_boom");
    /** Plain: looked up by id in the registry by the mod (minecraft:entity.player.big_fall). */
    public static final SoundEvent bigFall = reg("entity.player.big_fall");

    /**
     * Each sound is built from its id only, with none of the game's fixed or variable hearing
     * range, and is put into the Forge sound registry as this class loads.
     */
    private static SoundEvent reg(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent e = new SoundEvent(id);
        ForgeRegistries.SOUND_EVENTS.register(id, e);
        return e;
    }
}
