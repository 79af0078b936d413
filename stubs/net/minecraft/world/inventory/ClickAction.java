// Stand-in for net.minecraft.world.inventory.ClickAction: left (PRIMARY) or right (SECONDARY) click in a container.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
