// Stand-in for net.minecraftforge.registries.IForgeRegistry: an id <-> object registry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** The object registered under the id, or null. */
    V getValue(ResourceLocation key);

    /** The id of the object, or null when it is not registered. */
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();
}
