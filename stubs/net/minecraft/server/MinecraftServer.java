// Stand-in for net.minecraft.server.MinecraftServer: the server: its levels (vanilla three plus data-pack dimensions), players, commands and tick.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer {
    /** The running server, for look-ups. */
    public static MinecraftServer current;

    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public final PlayerList playerList = new PlayerList(this);
    public final Commands commands = new Commands();
    /** Pack sources given by AddPackFindersEvent, and the packs they offered. */
    public final List<RepositorySource> packSources = new ArrayList<>();
    public final List<Pack> packs = new ArrayList<>();
    public long seed = 0L;
    public int tickCount;
    public boolean running;

    public MinecraftServer() {
    }

    /** Plain internal: finds packs, registers commands, creates the levels, fires ServerStartedEvent. Prints nothing. */
    public void start() {
        current = this;
        ModLoader.postModBus(new AddPackFindersEvent(PackType.SERVER_DATA, packSources::add));
        for (RepositorySource source : packSources) source.m_7686_(packs::add);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        createLevel(Level.f_46428_, -64, 384);
        createLevel(Level.f_46429_, 0, 256);
        createLevel(Level.f_46430_, 0, 256);
        // Extra levels come from dimension JSON files on the classpath, and the packs gathered
        // above stay unused, whereas real levels come from the world's dimension registry.
        for (String id : dimensionIds()) {
            ResourceKey<Level> key = Level.key(id);
            if (levels.containsKey(key)) continue;
            int[] limits = limitsOf(id);
            createLevel(key, limits[0], limits[1]);
        }
        running = true;
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    private void createLevel(ResourceKey<Level> key, int minY, int height) {
        // Each level's seed is the world seed XOR the hash of the key text, whereas every real
        // level reports the one world seed.
        ServerLevel level = new ServerLevel(this, key, seed ^ key.m_135782_().toString().hashCode());
        level.minY = minY;
        level.height = height;
        levels.put(key, level);
    }

    /** Plain internal: a player joins: created in the overworld at 0,64,0; fires PlayerLoggedInEvent. */
    public ServerPlayer addPlayer(String name) {
        ServerLevel overworld = levels.get(Level.f_46428_);
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name));
        // Always spawns at 0,64,0 in the overworld, whereas the real server uses the saved
        // position or the world spawn.
        player.m_6034_(0, 64, 0);
        playerList.players.add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Plain internal: one server tick: ServerTickEvent START, every level's tick, ServerTickEvent END. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Plain internal: stops the server. */
    public void stop() {
        // Saves nothing and posts no ServerStoppingEvent or ServerStoppedEvent, unlike the real
        // server.
        running = false;
        if (current == this) current = null;
    }

    /** Plain internal: the console's command source (permission 4, overworld); feedback goes to output. */
    public CommandSourceStack console(Consumer<Component> output) {
        // Placed at 0,64,0, whereas the real console source sits at the overworld's shared spawn
        // position.
        return new CommandSourceStack(output, this, levels.get(Level.f_46428_), new Vec3(0, 64, 0), 4, "Server", null, false);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        // Returns a copy, whereas the real method returns a live view of the level map.
        return new ArrayList<>(levels.values());
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    // ---- data-pack dimensions on the classpath ----

    /** Ids "ns:name" of every data/<ns>/dimension/<name>.json on the classpath (directories and jars). */
    private static TreeSet<String> dimensionIds() {
        TreeSet<String> ids = new TreeSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path data = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        files.filter(Files::isRegularFile)
                                .map(p -> data.relativize(p).toString().replace('\\', '/'))
                                .forEach(rel -> addDimension(ids, "data/" + rel));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) addDimension(ids, e.nextElement().getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException("Could not scan the classpath for dimensions", e);
        }
        return ids;
    }

    private static void addDimension(TreeSet<String> ids, String path) {
        String[] parts = path.split("/", 4);
        if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("dimension") && parts[3].endsWith(".json")) {
            ids.add(parts[1] + ":" + parts[3].substring(0, parts[3].length() - 5));
        }
    }

    /** Lowest y and height of a dimension from its dimension type (vanilla types, or data/<ns>/dimension_type/<name>.json). */
    private static int[] limitsOf(String dimensionId) {
        JsonObject dimension = readJson(dimensionId, "dimension");
        // A missing dimension file or type, or a type without min_y and height, falls back to
        // overworld limits here, whereas the real server refuses such data.
        String type = dimension != null && dimension.has("type") ? dimension.get("type").getAsString() : "minecraft:overworld";
        if (!type.contains(":")) type = "minecraft:" + type;
        if (type.equals("minecraft:the_nether") || type.equals("minecraft:the_end")) return new int[] {0, 256};
        JsonObject dimensionType = readJson(type, "dimension_type");
        if (dimensionType != null && dimensionType.has("min_y") && dimensionType.has("height")) {
            return new int[] {dimensionType.get("min_y").getAsInt(), dimensionType.get("height").getAsInt()};
        }
        return new int[] {-64, 384};
    }

    private static JsonObject readJson(String id, String folder) {
        String[] nsPath = id.split(":", 2);
        String resource = "data/" + nsPath[0] + "/" + folder + "/" + nsPath[1] + ".json";
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
