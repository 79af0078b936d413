// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance: an entity's base value of one attribute plus its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    public final Attribute attribute;
    public double baseValue;
    public final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    /** Ids of the permanent (saved) modifiers. */
    public final Set<UUID> permanent = new HashSet<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.defaultValue;
    }

    /** Plain internal (getValue): base + additions, plus base x each MULTIPLY_BASE, times each (1 + MULTIPLY_TOTAL). */
    public double value() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation == AttributeModifier.Operation.ADDITION) base += m.amount;
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.operation == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.amount;
        for (AttributeModifier m : modifiers.values()) if (m.operation == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.amount;
        // The result is not clamped here, unlike vanilla, which sanitizes it to the attribute's
        // range.
        return value;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** getModifier (nullable) */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** addTransientModifier: throws if the id is already present. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id)) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.id, modifier);
    }

    /** addPermanentModifier */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier.id);
    }

    /** removeModifier(UUID) */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    /** removeModifier(AttributeModifier) */
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.id);
    }

    /** getModifiers: a copy. */
    public Set<AttributeModifier> m_22122_() {
        return new HashSet<>(modifiers.values());
    }
}
