// Stand-in for net.minecraftforge.registries.ForgeRegistries: the Forge registries (vanilla holders register into them at their class init).
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only six registries exist here, where Forge offers many more, so a mod using any other finds no
 * field for it.
 */
public class ForgeRegistries {
    // Blocks and items first: RegisterEvent is fired in this order.
    public static final IForgeRegistry<Block> BLOCKS =
            new ForgeRegistry<>("minecraft:block", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS =
            new ForgeRegistry<>("minecraft:item", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS =
            new ForgeRegistry<>("minecraft:mob_effect", "net.minecraft.world.effect.MobEffects");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            new ForgeRegistry<>("minecraft:sound_event", "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>("minecraft:entity_type", "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES =
            new ForgeRegistry<>("minecraft:particle_type", "net.minecraft.core.particles.ParticleTypes");
}
