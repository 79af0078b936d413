// Stand-in for net.minecraft.world.level.block.state.properties.Property: a named block-state property with its value class.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    public final String name;
    public final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        // Bare name; Minecraft prints name, class and values.
        return name;
    }
}
