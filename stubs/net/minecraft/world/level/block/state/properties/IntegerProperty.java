// Stand-in for net.minecraft.world.level.block.state.properties.IntegerProperty: an integer block-state property within [min, max].
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    public final int min, max;

    public IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
    }
}
