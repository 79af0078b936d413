// Stand-in for net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: the vanilla HUD overlays the mod names, in drawing order.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE("vignette"),
    CROSSHAIR("crosshair"),
    HOTBAR("hotbar"),
    PLAYER_HEALTH("player_health"),
    ARMOR_LEVEL("armor_level"),
    FOOD_LEVEL("food_level"),
    EXPERIENCE_BAR("experience_bar");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        // The stand-in draws no vanilla HUD; it records that the overlay drew itself.
        this.type = new NamedGuiOverlay(id, (gui, g, partialTick, w, h) -> g.overlay(id.toString()));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
