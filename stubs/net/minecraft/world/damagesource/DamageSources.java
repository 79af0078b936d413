// Stand-in for net.minecraft.world.damagesource.DamageSources: builds the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSources() {
    }

    /**
     * The registries are ignored here; Minecraft looks each damage type up in them.
     */
    public DamageSources(RegistryAccess registries) {
    }

    /** Plain internal: a source of the vanilla type "minecraft:<path>". */
    public DamageSource of(String path, Entity direct, Entity causing) {
        return new DamageSource(DamageTypes.key(path), direct, causing);
    }

    /** generic */
    public DamageSource m_269264_() {
        return of("generic", null, null);
    }

    /** drown */
    public DamageSource m_269063_() {
        return of("drown", null, null);
    }

    /** wither */
    public DamageSource m_269251_() {
        return of("wither", null, null);
    }

    /** magic */
    public DamageSource m_269425_() {
        return of("magic", null, null);
    }

    /** thrown(projectile, owner) */
    public DamageSource m_269390_(Entity direct, Entity causing) {
        return of("thrown", direct, causing);
    }
}
