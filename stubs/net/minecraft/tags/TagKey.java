// Stand-in for net.minecraft.tags.TagKey: the id of a tag of registry objects.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    public final ResourceLocation location;

    public TagKey(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        // Only the location is compared; the game's TagKey also compares the registry.
        return o instanceof TagKey<?> t && t.location.equals(location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    @Override
    public String toString() {
        return "TagKey[" + location + "]";
    }
}
