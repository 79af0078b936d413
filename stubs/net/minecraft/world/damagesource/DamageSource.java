// Stand-in for net.minecraft.world.damagesource.DamageSource: a damage type with its causing and direct entities.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    public final ResourceKey<DamageType> key;
    public final DamageType type;
    /** The entity that dealt the hit (the projectile for a shot). */
    public final Entity direct;
    /** The entity credited with the hit (the shooter for a shot). */
    public final Entity causing;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
        this(type.resourceKey(), type.resolve(), direct, causing);
    }

    /** Plain internal: a source of a keyed type (DamageSources builds these). */
    public DamageSource(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        this(key, null, direct, causing);
    }

    private DamageSource(ResourceKey<DamageType> key, DamageType type, Entity direct, Entity causing) {
        this.key = key;
        // Without a holder, the type is derived from the key's path here; Minecraft always takes
        // it from the registry holder.
        this.type = type != null ? type : key != null ? DamageTypes.type(key) : new DamageType("generic");
        this.direct = direct;
        this.causing = causing;
    }

    /** getMsgId */
    public String m_19385_() {
        return type.msgId;
    }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return key != null && DamageTypeTags.has(tag, key.m_135782_());
    }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> other) {
        return key != null && key.equals(other);
    }

    /** getEntity: the causing entity. */
    public Entity m_7639_() {
        return causing;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId + ")";
    }
}
