// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty: a block-state property over an enum.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    public EnumProperty(String name, Class<T> type) {
        super(name, type);
    }
}
