// Stand-in for net.minecraftforge.common.extensions.IForgeItem: Forge additions to Item (left-click hook).
package net.minecraftforge.common.extensions;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IForgeItem {
    /** Called before a player's melee attack; true cancels the attack. */
    default boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }
}
