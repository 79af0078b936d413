// Stand-in for net.minecraft.world.item.UseAnim: the pose shown while an item is being used.
package net.minecraft.world.item;

/**
 * Only five of Minecraft's poses; BOW, CROSSBOW and the rest are absent.
 */
public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, SPEAR
}
