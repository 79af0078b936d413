// Stand-in for net.minecraftforge.client.gui.overlay.NamedGuiOverlay: a HUD overlay with its id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public final class NamedGuiOverlay {
    public final ResourceLocation id;
    public final IGuiOverlay overlay;

    public NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
        this.id = id;
        this.overlay = overlay;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
