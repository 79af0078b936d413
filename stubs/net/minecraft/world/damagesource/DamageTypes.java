// Stand-in for net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types, with their message ids.
package net.minecraft.world.damagesource;

import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    /** MAGIC */
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    /** EXPLOSION */
    public static final ResourceKey<DamageType> f_268565_ = key("explosion");

    private static final Map<String, String> MSG_IDS = Map.ofEntries(
            Map.entry("on_fire", "onFire"), Map.entry("in_fire", "inFire"), Map.entry("mob_attack", "mob"),
            Map.entry("mob_projectile", "mob"), Map.entry("player_attack", "player"), Map.entry("hot_floor", "hotFloor"),
            Map.entry("in_wall", "inWall"), Map.entry("out_of_world", "outOfWorld"), Map.entry("fell_out_of_world", "outOfWorld"));

    /** Plain internal: the key of a vanilla damage type ("minecraft:<path>"). */
    public static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }

    /** Plain internal: the vanilla damage type of a key (its message id), e.g. on_fire gives "onFire". */
    public static DamageType type(ResourceKey<DamageType> key) {
        String path = key.m_135782_().pathStr;
        // Unmapped paths serve as their own message id; Minecraft reads ids from registry data.
        return new DamageType(MSG_IDS.getOrDefault(path, path));
    }
}
