// Stand-in for net.minecraft.world.level.block.state.properties.BooleanProperty: a true/false block-state property.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) {
        super(name, Boolean.class);
    }
}
