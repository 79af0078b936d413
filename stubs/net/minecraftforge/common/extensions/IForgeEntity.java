// Stand-in for net.minecraftforge.common.extensions.IForgeEntity: Forge additions to Entity (persistent NBT).
package net.minecraftforge.common.extensions;

import net.minecraft.nbt.CompoundTag;

public interface IForgeEntity {
    /** Mod-owned NBT compound of the entity (saved as ForgeData). */
    CompoundTag getPersistentData();
}
