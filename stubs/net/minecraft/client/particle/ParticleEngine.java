// Stand-in for net.minecraft.client.particle.ParticleEngine: particle providers and sprite sets by type, and the live particles.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    public final Map<ParticleType<?>, SpriteSet> spriteSets = new LinkedHashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** Loads the type's sprite set from assets/<ns>/particles/<path>.json ("textures" list; empty when the file is absent) and keeps the provider built from it. */
    public <T extends ParticleOptions> void addSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        List<ResourceLocation> sprites = new ArrayList<>();
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (id != null) {
            String[] np = Minecraft.split(id);
            // Read at once here; the real engine fills sprite sets on resource reload.
            try (InputStream in = Minecraft.openAsset(np[0], "particles/" + np[1] + ".json")) {
                if (in != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (json.has("textures")) {
                        for (JsonElement e : json.getAsJsonArray("textures")) sprites.add(new ResourceLocation(e.getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        List<ResourceLocation> list = List.copyOf(sprites);
        SpriteSet set = () -> list;
        spriteSets.put(type, set);
        providers.put(type, registration.create(set));
    }

    /** Spawns the particle for these options if a provider is registered for their type; returns it or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle spawn(ClientLevel level, ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider provider = providers.get(options.particleType());
        if (provider == null) return null;
        Particle p = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        // No cap on live particles here; the real engine evicts the oldest past a limit.
        if (p != null) particles.add(p);
        return p;
    }

    /** Ticks every live particle and drops the removed ones. */
    public void tickAll() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> p.removed);
    }
}
