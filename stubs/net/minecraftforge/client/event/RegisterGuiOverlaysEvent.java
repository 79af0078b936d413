// Stand-in for net.minecraftforge.client.event.RegisterGuiOverlaysEvent: MOD-bus client registration of HUD overlays (ids get the active mod's namespace).
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<ResourceLocation, NamedGuiOverlay> overlays;

    /** overlays: every overlay in drawing order; registerAboveAll appends at the end. */
    public RegisterGuiOverlaysEvent(Map<ResourceLocation, NamedGuiOverlay> overlays) {
        this.overlays = overlays;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().modId, id);
        if (overlays.containsKey(key)) throw new IllegalStateException("Overlay already registered: " + key);
        overlays.put(key, new NamedGuiOverlay(key, overlay));
    }
}
