// Stand-in for net.minecraftforge.registries.DeferredRegister: collects entries and registers them when RegisterEvent fires on its mod bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Map<RegistryObject<? extends T>, ResourceLocation> ids = new LinkedHashMap<>();
    private boolean busBound;
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        // The key goes through forKey, whose registries are separate objects from the
        // ForgeRegistries fields, so entries made this way are missing from, for example,
        // ForgeRegistries.BLOCKS; in Forge both name the same registry.
        return new DeferredRegister<>(ForgeRegistry.forKey(key), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> ro = new RegistryObject<>(id);
        if (ids.containsValue(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        entries.put(ro, sup);
        ids.put(ro, id);
        return ro;
    }

    /** Subscribes this register to the mod bus; its entries are created when the registry's RegisterEvent fires. */
    public void register(IEventBus bus) {
        if (busBound) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        busBound = true;
        bus.register(new EventDispatcher());
    }

    @SuppressWarnings("unchecked")
    private void addEntries() {
        registered = true;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            registry.register(ids.get(e.getKey()), value);
            ((RegistryObject<T>) e.getKey()).fill(value);
        }
    }

    public class EventDispatcher {
        @SubscribeEvent
        public void handleEvent(RegisterEvent event) {
            if (event.registry == registry) addEntries();
        }
    }
}
