// Stand-in for net.minecraft.core.RegistryAccess: the registries of a level/server by registry key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** registryOrThrow; here an absent registry is created empty on first use. */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>((ResourceKey<Registry<Object>>) k));
    }
}
