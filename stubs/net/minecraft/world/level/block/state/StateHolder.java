// Stand-in for net.minecraft.world.level.block.state.StateHolder: an owner plus immutable property values; setValue makes a new state.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    public final O owner;
    public final Map<Property<?>, Comparable<?>> values;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** Plain internal: a state of the same owner with these values. */
    protected abstract S with(Map<Property<?>, Comparable<?>> values);

    /** hasProperty */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.type.cast(v);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        // Any value is stored, even one the property does not allow, where Minecraft throws; the
        // result is a new object, not a shared state instance.
        copy.put(property, value);
        return with(copy);
    }

    @Override
    public boolean equals(Object o) {
        // States compare equal here by owner and values, standing in for Minecraft's identity of
        // shared states.
        return o instanceof StateHolder<?, ?> s && s.getClass() == getClass() && s.owner == owner && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(owner) * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return String.valueOf(owner);
        StringBuilder b = new StringBuilder().append(owner).append('[');
        values.forEach((p, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(p).append('=').append(v));
        return b.append(']').toString();
    }
}
