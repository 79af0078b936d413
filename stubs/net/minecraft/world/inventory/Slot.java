// Stand-in for net.minecraft.world.inventory.Slot: one slot of a player inventory shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Inventory container;
    public final int index;

    public Slot(Inventory container, int index) {
        this.container = container;
        this.index = index;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return container.m_8020_(index);
    }
}
