// Stand-in for net.minecraft.world.item.BucketItem: the type of the empty, water and lava buckets.
package net.minecraft.world.item;

/**
 * Holds no fluid and has no use here, unlike Minecraft's BucketItem, which picks up and places
 * fluids.
 */
public class BucketItem extends Item {
    public BucketItem(Item.Properties properties) {
        super(properties);
    }
}
