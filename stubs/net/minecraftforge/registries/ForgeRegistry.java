// Stand-in for net.minecraftforge.registries.ForgeRegistry: the IForgeRegistry implementation (maps both ways) and the list of all registries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    /** Internal: every registry, in the order RegisterEvent is fired for them. */
    public static final List<ForgeRegistry<?>> all = new ArrayList<>();
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> byKey = new HashMap<>();

    /** Internal: a name for messages, e.g. "minecraft:item". */
    public final String name;
    private final String vanillaHolder;
    private boolean holderLoaded;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /**
     * @param vanillaHolder class whose init registers the vanilla objects (e.g. net.minecraft.world.item.Items); it is
     *                      initialised on the first lookup, so that lookups see the vanilla entries without ForgeRegistries
     *                      touching those classes at its own init.
     */
    ForgeRegistry(String name, String vanillaHolder) {
        this.name = name;
        this.vanillaHolder = vanillaHolder;
        all.add(this);
    }

    /** Internal: the registry for a vanilla registry key (created empty the first time). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ForgeRegistry<T> forKey(ResourceKey<? extends Registry<T>> key) {
        return (ForgeRegistry<T>) byKey.computeIfAbsent(key, k -> new ForgeRegistry<>(k.m_135782_().toString(), null));
    }

    private void loadHolder() {
        if (holderLoaded || vanillaHolder == null) return;
        holderLoaded = true;
        try {
            Class.forName(vanillaHolder, true, ForgeRegistry.class.getClassLoader());
        } catch (ClassNotFoundException ignored) {
            // no vanilla entries of this kind in the stand-in
        }
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        loadHolder();
        // A missing id gives null, even for blocks and items, while Forge's defaulted registries
        // give the air entry.
        return values.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        loadHolder();
        return keys.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        loadHolder();
        return values.containsKey(key);
    }

    @Override
    public Collection<V> getValues() {
        loadHolder();
        return Collections.unmodifiableCollection(values.values());
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        loadHolder();
        return Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public String toString() {
        return name;
    }
}
