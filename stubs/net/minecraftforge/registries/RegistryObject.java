// Stand-in for net.minecraftforge.registries.RegistryObject: handle to a (deferred) registered object, filled at registration.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    /** Internal: an empty handle for the id. */
    public RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** Internal: sets the registered object. */
    public void fill(T registered) {
        // Stores any given object without checking its id, unlike Forge, which looks the object up
        // by id in the registry.
        value = registered;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
