// Stand-in for net.minecraft.client.renderer.PostChain: loads a post-processing chain JSON from assets/<ns>/<path> on the classpath; process/resize are counted; the chains not yet closed are kept.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain {
    /** Plain internal: the id of every chain loaded, in order. */
    public static final List<ResourceLocation> loaded = new ArrayList<>();
    /** Plain internal: every chain loaded and not closed yet. */
    public static final List<PostChain> open = new ArrayList<>();
    public final ResourceLocation id;
    /** Shader program named by each pass, in order. */
    public final List<String> programs = new ArrayList<>();
    public int width, height;
    public int processCount;
    public float lastPartialTick;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget target, ResourceLocation id)
            throws IOException, JsonSyntaxException {
        this.id = id;
        this.width = target.width;
        this.height = target.height;
        String[] np = Minecraft.split(id);
        try (InputStream in = Minecraft.openAsset(np[0], np[1])) {
            if (in == null) throw new FileNotFoundException(id.toString());
            JsonElement root;
            try {
                root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                throw new JsonSyntaxException(e);
            }
            if (!root.isJsonObject()) throw new JsonSyntaxException("Expected a JSON object in " + id);
            JsonObject json = root.getAsJsonObject();
            try {
                if (json.has("passes")) {
                    for (JsonElement pass : json.getAsJsonArray("passes")) {
                        programs.add(pass.getAsJsonObject().get("name").getAsString());
                    }
                }
            } catch (RuntimeException e) {
                throw new IOException("Invalid post chain " + id, e);
            }
        }
        loaded.add(id);
        open.add(this);
    }

    /** process: runs every pass once. */
    public void m_110023_(float partialTick) {
        // This counts the call and keeps the tick, but no pass runs here, unlike the real process.
        processCount++;
        lastPartialTick = partialTick;
    }

    /** resize. */
    public void m_110025_(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** close: frees the chain's targets and programs. */
    public void close() {
        // This only forgets the chain, while the real close frees its targets and programs.
        open.remove(this);
    }
}
