// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: an attribute type with its id and default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    public final String id;
    public final double defaultValue;

    public Attribute(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return id;
    }
}
