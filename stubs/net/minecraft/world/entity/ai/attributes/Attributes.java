// Stand-in for net.minecraft.world.entity.ai.attributes.Attributes: the vanilla attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only five attributes exist here, each with a bare default, unlike vanilla's ranged attributes,
 * which clamp their values to bounds.
 */
public class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute("minecraft:generic.max_health", 20.0);
    /** FOLLOW_RANGE */
    public static final Attribute f_22277_ = new Attribute("minecraft:generic.follow_range", 32.0);
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = new Attribute("minecraft:generic.movement_speed", 0.7);
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute("minecraft:generic.attack_damage", 2.0);
    /** ATTACK_SPEED */
    public static final Attribute f_22283_ = new Attribute("minecraft:generic.attack_speed", 4.0);
}
