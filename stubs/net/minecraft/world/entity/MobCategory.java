// Stand-in for net.minecraft.world.entity.MobCategory: spawn category of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Fewer values than vanilla's enum.
     */
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
