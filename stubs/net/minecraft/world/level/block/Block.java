// Stand-in for net.minecraft.world.level.block.Block: a block type with its id, solidity and default state.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour {
    public final String id;
    public final boolean solid;
    private BlockState defaultState;

    public Block(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
        this.defaultState = new BlockState(this, Map.of());
    }

    /** Plain internal: gives the block a property with its default value. */
    protected <T extends Comparable<T>> void addProperty(Property<T> property, T defaultValue) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(defaultState.values);
        values.put(property, defaultValue);
        defaultState = new BlockState(this, values);
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public String toString() {
        // Gives the bare id, unlike Minecraft, which prints Block{id}.
        return id;
    }
}
