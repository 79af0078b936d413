// Stand-in for net.minecraft.core.Holder: a registry entry handle (key and value).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    /** Plain: the value (null when the registry has no entry for the key). */
    T resolve();

    /** Plain: the entry's key (null for a direct holder). */
    ResourceKey<T> resourceKey();

    // Stand-in for net.minecraft.core.Holder$Reference: a holder for a keyed registry entry.
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final Registry<T> owner;
        private final T value;

        public Reference(ResourceKey<T> key, Registry<T> owner) { this.key = key; this.owner = owner; this.value = null; }
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.owner = null; this.value = value; }

        @Override public T resolve() { return owner != null ? owner.entries.get(key.loc) : value; }
        @Override public ResourceKey<T> resourceKey() { return key; }
        @Override public String toString() { return "Reference{" + key + "}"; }
    }
}
