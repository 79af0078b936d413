// Stand-in for net.minecraft.client.renderer.texture.TextureManager: finds each named texture under assets/; a missing one draws as missingno.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");
    private static final Map<ResourceLocation, ResourceLocation> found = new HashMap<>();

    /** Plain internal: the texture that is drawn for this id. */
    public static synchronized ResourceLocation drawn(ResourceLocation id) {
        return found.computeIfAbsent(id, t -> {
            String[] np = Minecraft.split(t);
            try (InputStream in = Minecraft.openAsset(np[0], np[1])) {
                return in != null ? t : MISSING;
            } catch (IOException e) {
                return MISSING;
            }
        });
    }
}
