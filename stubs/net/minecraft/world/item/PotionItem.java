// Stand-in for net.minecraft.world.item.PotionItem: the type of potion items.
package net.minecraft.world.item;

/**
 * No drinking here; Minecraft's PotionItem is drunk, applies its effects and leaves a glass
 * bottle.
 */
public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) {
        super(properties);
    }
}
