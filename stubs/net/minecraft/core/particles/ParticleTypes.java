// Stand-in for net.minecraft.core.particles.ParticleTypes: the vanilla particle types the mod names, registered by id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the listed types exist here, each put into ForgeRegistries.PARTICLE_TYPES by this class's
 * static initializer; Minecraft declares every vanilla particle type.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123746_ = simple("soul");
    public static final SimpleParticleType f_123747_ = simple("flash");
    public static final SimpleParticleType f_123751_ = simple("instant_effect");
    public static final ParticleType<ItemParticleOption> f_123752_ = reg("item", new ParticleType<>(false));
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123760_ = simple("portal");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123769_ = simple("splash");
    public static final SimpleParticleType f_123790_ = simple("white_ash");
    public static final ParticleType<BlockParticleOption> f_123794_ = reg("block", new ParticleType<>(false));
    public static final SimpleParticleType f_123795_ = simple("bubble");
    public static final SimpleParticleType f_123799_ = simple("dragon_breath");
    public static final SimpleParticleType f_123809_ = simple("enchant");
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    public static final SimpleParticleType f_175834_ = simple("small_flame");
    public static final SimpleParticleType f_235898_ = simple("sculk_soul");
    public static final SimpleParticleType f_235900_ = simple("sculk_charge_pop");
    /** Plain: type of DustParticleOptions (minecraft:dust). */
    public static final ParticleType<DustParticleOptions> dust = reg("dust", new ParticleType<>(false));

    private static SimpleParticleType simple(String path) { return reg(path, new SimpleParticleType(false)); }

    private static <T extends ParticleType<?>> T reg(String path, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }
}
