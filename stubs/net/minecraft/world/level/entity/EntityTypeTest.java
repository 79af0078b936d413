// Stand-in for net.minecraft.world.level.entity.EntityTypeTest: a typed filter that casts an entity when it matches.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    /** Plain internal: the entity cast to T when it passes the test, else null (EntityType: same type). */
    T tryCast(B entity);
}
