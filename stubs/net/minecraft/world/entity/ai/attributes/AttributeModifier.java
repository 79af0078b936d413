// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeModifier: a UUID-identified amount combined with an attribute by an operation.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Holds a modifier's id, name, amount and operation; equality and hashing go by the id alone.
 */
public class AttributeModifier {
    public final UUID id;
    public final String name;
    public final double amount;
    public final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID m_22209_() {
        return id;
    }

    /** getAmount */
    public double m_22218_() {
        return amount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && m.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{" + name + ", " + amount + ", " + operation + ", " + id + "}";
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
