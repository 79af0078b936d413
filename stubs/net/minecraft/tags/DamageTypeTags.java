// Stand-in for net.minecraft.tags.DamageTypeTags: the damage type tags the mod tests, with their vanilla members.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    /** IS_FIRE */
    public static final TagKey<DamageType> f_268745_ = new TagKey<>(new ResourceLocation("minecraft", "is_fire"));

    /**
     * Members are fixed here; Minecraft loads tag contents from data packs.
     */
    private static final Map<TagKey<DamageType>, Set<String>> MEMBERS = Map.of(
            f_268745_, Set.of("minecraft:in_fire", "minecraft:on_fire", "minecraft:lava", "minecraft:hot_floor",
                    "minecraft:fireball", "minecraft:unattributed_fireball"));

    /** Plain internal: whether the damage type with this id is in the tag. */
    public static boolean has(TagKey<DamageType> tag, ResourceLocation type) {
        Set<String> members = MEMBERS.get(tag);
        return members != null && type != null && members.contains(type.toString());
    }
}
