// Stand-in for net.minecraft.resources.ResourceKey: a typed key, registry name plus location.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    public final ResourceLocation reg;
    public final ResourceLocation loc;

    private ResourceKey(ResourceLocation reg, ResourceLocation loc) {
        this.reg = reg;
        this.loc = loc;
    }

    /**
     * Makes a new key on every call, whereas the real class interns its keys so that equal keys
     * are the same object.
     */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.loc, location);
    }

    /** Plain: key of a registry itself (under minecraft:root). */
    public static <T> ResourceKey<Registry<T>> registryKey(ResourceLocation name) {
        return new ResourceKey<>(ROOT, name);
    }

    public ResourceLocation m_135782_() { return loc; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.reg.equals(reg) && k.loc.equals(loc);
    }
    @Override public int hashCode() { return 31 * reg.hashCode() + loc.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + reg + " / " + loc + "]"; }
}
