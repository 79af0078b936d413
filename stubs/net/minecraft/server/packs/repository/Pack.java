// Stand-in for net.minecraft.server.packs.repository.Pack: a discovered pack with its metadata (read from pack.mcmeta).
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class Pack {
    public final String id;
    public final Component title;
    public final boolean required;
    public final Pack.ResourcesSupplier resources;
    public final PackType type;
    public final Pack.Position position;
    public final PackSource source;
    public final String description;
    public final int packFormat;

    public Pack(String id, Component title, boolean required, Pack.ResourcesSupplier resources, PackType type,
                Pack.Position position, PackSource source, String description, int packFormat) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.resources = resources;
        this.type = type;
        this.position = position;
        this.source = source;
        this.description = description;
        this.packFormat = packFormat;
    }

    /** readMetaAndCreate: opens the pack and reads pack.mcmeta; null when it is missing or unreadable. */
    public static Pack m_245429_(String id, Component title, boolean required, Pack.ResourcesSupplier resources,
                                 PackType type, Pack.Position position, PackSource source) {
        try {
            PackResources pack = resources.open(id);
            try (InputStream in = pack.openRoot("pack.mcmeta")) {
                if (in == null) return null;
                JsonObject meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("pack");
                // The description stays a plain string, and a non-string description is kept as
                // its raw JSON text; the game parses the description into a text Component.
                String description = !meta.has("description") ? ""
                        : meta.get("description").isJsonPrimitive() ? meta.get("description").getAsString() : meta.get("description").toString();
                return new Pack(id, title, required, resources, type, position, source, description,
                        meta.get("pack_format").getAsInt());
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return id;
    }

    // Stand-in for net.minecraft.server.packs.repository.Pack$Position: where the pack goes in the list.
    public enum Position {
        TOP, BOTTOM
    }

    // Stand-in for net.minecraft.server.packs.repository.Pack$ResourcesSupplier: opens a pack's resources by pack id.
    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }
}
