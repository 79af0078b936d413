// Stand-in for net.minecraft.core.Registry: entries of one registry by id, with holder look-up.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    public final ResourceKey<? extends Registry<T>> key;
    public final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Plain: adds an entry. */
    public void put(ResourceLocation id, T value) { entries.put(id, value); }

    /** getHolderOrThrow: a holder bound to the key; its value is looked up in this registry when read. */
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        return new Holder.Reference<>(k, this);
    }
}
