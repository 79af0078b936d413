// Stand-in for net.minecraftforge.fml.ModLoader: loads the mod(s) named in META-INF/mods.toml once, the way FML does.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** The physical side the mods were loaded on (null before load). */
    public static Dist side;
    /** Run by load() on the CLIENT side after FMLClientSetupEvent (the client stand-in fires its registration events here). */
    public static final List<Runnable> clientLoadHooks = new ArrayList<>();

    private static final List<IEventBus> buses = new ArrayList<>();
    private static final List<ModLoadingContext> contexts = new ArrayList<>();
    /** Internal: the constructed @Mod instances, in load order. */
    public static final List<Object> mods = new ArrayList<>();
    private static final List<String> loadedIds = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {
    }

    /** Loads every mod once (later calls do nothing). */
    public static synchronized void load(Dist dist) {
        if (loaded) return;
        loaded = true;
        side = dist;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ModLoader.class.getClassLoader();
        try {
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) loadModFile(tomls.nextElement(), cl);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ForgeRegistry<?> registry : new ArrayList<>(ForgeRegistry.all)) postModBus(new RegisterEvent(registry));
        loadConfigs();
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        // The event reaches each mod bus in turn on the calling thread, where Forge hands parallel
        // setup events to mods on worker threads. Enqueued work then runs on this same thread
        // before the next step.
        postModBus(common);
        common.runWork();
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            postModBus(client);
            client.runWork();
            for (Runnable hook : new ArrayList<>(clientLoadHooks)) hook.run();
        }
    }

    /** Posts an event on every loaded mod's bus. */
    public static void postModBus(Event event) {
        for (IEventBus bus : new ArrayList<>(buses)) bus.post(event);
    }

    /** Re-reads every registered config file (what Forge's config file watcher does when a file changes). */
    public static synchronized void reloadConfigs() {
        loadConfigs();
    }

    private static void loadConfigs() {
        Path dir = Paths.get(System.getProperty("fenvarel.configDir", "config"));
        for (ModLoadingContext ctx : contexts) {
            // Every config type, SERVER included, is read from this one directory when the mods
            // load. Forge reads SERVER configs per world, from that world's serverconfig folder,
            // when a server starts.
            for (ModConfig config : ctx.configs) config.getSpec().loadFile(dir.resolve(config.getFileName()));
        }
    }

    private static void loadModFile(URL toml, ClassLoader cl) throws IOException {
        List<String> modIds = new ArrayList<>();
        try (InputStream in = toml.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Config cfg = new TomlParser().parse(reader);
            Object list = cfg.get("mods");
            if (list instanceof List<?> mods) {
                for (Object m : mods) {
                    if (m instanceof UnmodifiableConfig mc && mc.get("modId") instanceof String id) modIds.add(id);
                }
            }
        }
        if (modIds.isEmpty()) return;
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(toml)) {
            if (name.startsWith("net.minecraft.") || name.startsWith("net.minecraftforge.") || name.startsWith("com.mojang.")) {
                continue; // the stand-in itself
            }
            try {
                // Each class next to the mods.toml is loaded, though not initialised, so its
                // annotations can be read; Forge scans annotation data without loading classes. A
                // class that fails to load or link is skipped with no error.
                classes.add(Class.forName(name, false, cl));
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not loadable on this side
            }
        }
        for (String modId : modIds) {
            // A repeated mod id is skipped here with no error, whereas Forge stops loading when it
            // finds duplicate mod ids.
            if (loadedIds.contains(modId)) continue; // same mods.toml seen twice on the classpath
            loadedIds.add(modId);
            Class<?> modClass = null;
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = c;
            }
            if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found next to " + toml);
            construct(modId, modClass, classes);
        }
    }

    private static void construct(String modId, Class<?> modClass, List<Class<?>> classes) {
        IEventBus modBus = new EventBus();
        buses.add(modBus);
        ModLoadingContext ctx = new ModLoadingContext(modId);
        contexts.add(ctx);
        ModLoadingContext.current = ctx;
        FMLJavaModLoadingContext.bind(modBus);
        try {
            Constructor<?> ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            mods.add(ctor.newInstance());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException("Failed to construct mod " + modId, cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to construct mod " + modId, e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(side)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /** Names of the classes in the directory or jar that holds the given META-INF/mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) toml.openConnection();
            conn.setUseCaches(false);
            try (JarFile jar = new JarFile(Paths.get(conn.getJarFileURL().toURI()).toFile())) {
                for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                    String n = en.nextElement().getName();
                    if (n.endsWith(".class") && !n.endsWith("module-info.class")) names.add(toClassName(n));
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .map(p -> toClassName(root.relativize(p).toString().replace('\\', '/')))
                        .filter(n -> !n.endsWith("module-info"))
                        .sorted()
                        .forEach(names::add);
            }
        }
        return names;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
