// Stand-in for net.minecraft.client.renderer.entity.EntityRenderers: the renderer factory bound to each entity type.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();

    /** register. */
    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
    }
}
