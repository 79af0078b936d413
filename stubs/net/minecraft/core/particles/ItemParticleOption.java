// Stand-in for net.minecraft.core.particles.ItemParticleOption: a particle carrying an item stack.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    /** Plain: the item shown. */
    public final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) { this.type = type; this.itemStack = stack; }

    @Override public ParticleType<?> particleType() { return type; }
}
