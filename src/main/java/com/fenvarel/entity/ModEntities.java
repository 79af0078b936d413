/*
 * Declares twelve entity types, one concentrated ender pearl and eleven ampule projectiles, as
 * lazy entries of a single deferred register for the entity type registry. Each entry pairs a
 * registry id with a supplier that runs the EntityType builder only when the register fires, so
 * the returned RegistryObject gives a value through get() only after that point. The projectile
 * classes read these objects in their shooter constructors. Their (EntityType, Level) constructors
 * are the factories passed to the builder, so each class named here appears in exactly one entry.
 */
package com.fenvarel.entity;

import com.fenvarel.entity.projectile.AnticoagulantAmpuleProjectile;
import com.fenvarel.entity.projectile.AscensionAmpuleProjectile;
import com.fenvarel.entity.projectile.EmptyAmpuleProjectile;
import com.fenvarel.entity.projectile.EnderAmpuleProjectile;
import com.fenvarel.entity.projectile.HallucinogenAmpuleProjectile;
import com.fenvarel.entity.projectile.InfernalAmpuleProjectile;
import com.fenvarel.entity.projectile.OceanicAmpuleProjectile;
import com.fenvarel.entity.projectile.ParalyzingAmpuleProjectile;
import com.fenvarel.entity.projectile.PoisonAmpuleProjectile;
import com.fenvarel.entity.projectile.SkulkAmpuleProjectile;
import com.fenvarel.entity.projectile.WitherAmpuleProjectile;
import com.fenvarel.event.ConcentratedEnderpearlEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every entity type of the mod in one deferred register under the "fenvarel" namespace.
 * The register must be attached to the mod event bus before registration runs, or none of these
 * types will exist.
 */
public class ModEntities {
    /**
     * All twelve fields below register through this one instance, so attaching it once covers
     * every entry.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "fenvarel");

    /**
     * This is the one entry with different builder arguments: it passes 0.25F, 0.25F and 10 where
     * every ampule entry passes 0.5F, 0.5F and 1, while the 4 given to m_20702_ is the same in all
     * entries. The lambda body runs during registration, not when this class loads.
     */
    public static final RegistryObject<EntityType<ConcentratedEnderpearlEntity>> CONCENTRATED_ENDERPEARL =
            ENTITIES.register("concentrated_enderpearl",
                    () -> EntityType.Builder.<ConcentratedEnderpearlEntity>m_20704_(ConcentratedEnderpearlEntity::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20712_("concentrated_enderpearl"));

    /**
     * This is the base ampule type. EmptyAmpuleProjectile's shooter and coordinate constructors
     * build against this entry, while its subclasses pass their own entries through the
     * (EntityType, Level) constructor.
     */
    public static final RegistryObject<EntityType<EmptyAmpuleProjectile>> EMPTY_AMPULE_PROJECTILE =
            ENTITIES.register("empty_ampule_projectile",
                    () -> EntityType.Builder.<EmptyAmpuleProjectile>m_20704_(EmptyAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("empty_ampule_projectile"));

    /**
     * Every ampule entry from here down repeats the empty ampule's arguments 0.5F, 0.5F, 4 and 1
     * and differs only in its class and id. The string given to register and to m_20712_ is
     * identical in each entry and should stay so when an id changes.
     */
    public static final RegistryObject<EntityType<PoisonAmpuleProjectile>> POISON_AMPULE_PROJECTILE =
            ENTITIES.register("poison_ampule_projectile",
                    () -> EntityType.Builder.<PoisonAmpuleProjectile>m_20704_(PoisonAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("poison_ampule_projectile"));

    public static final RegistryObject<EntityType<ParalyzingAmpuleProjectile>> PARALYZING_AMPULE_PROJECTILE =
            ENTITIES.register("paralyzing_ampule_projectile",
                    () -> EntityType.Builder.<ParalyzingAmpuleProjectile>m_20704_(ParalyzingAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("paralyzing_ampule_projectile"));

    /**
     * AnticoagulantAmpuleProjectile's shooter constructor calls get() on this field, so that
     * constructor cannot be used before registration has filled it.
     */
    public static final RegistryObject<EntityType<AnticoagulantAmpuleProjectile>> ANTICOAGULANT_AMPULE_PROJECTILE =
            ENTITIES.register("anticoagulant_ampule_projectile",
                    () -> EntityType.Builder.<AnticoagulantAmpuleProjectile>m_20704_(AnticoagulantAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("anticoagulant_ampule_projectile"));

    public static final RegistryObject<EntityType<HallucinogenAmpuleProjectile>> HALLUCINOGEN_AMPULE_PROJECTILE =
            ENTITIES.register("hallucinogen_ampule_projectile",
                    () -> EntityType.Builder.<HallucinogenAmpuleProjectile>m_20704_(HallucinogenAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("hallucinogen_ampule_projectile"));

    public static final RegistryObject<EntityType<WitherAmpuleProjectile>> WITHER_AMPULE_PROJECTILE =
            ENTITIES.register("wither_ampule_projectile",
                    () -> EntityType.Builder.<WitherAmpuleProjectile>m_20704_(WitherAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("wither_ampule_projectile"));

    public static final RegistryObject<EntityType<InfernalAmpuleProjectile>> INFERNAL_AMPULE_PROJECTILE =
            ENTITIES.register("infernal_ampule_projectile",
                    () -> EntityType.Builder.<InfernalAmpuleProjectile>m_20704_(InfernalAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("infernal_ampule_projectile"));

    public static final RegistryObject<EntityType<EnderAmpuleProjectile>> ENDER_AMPULE_PROJECTILE =
            ENTITIES.register("ender_ampule_projectile",
                    () -> EntityType.Builder.<EnderAmpuleProjectile>m_20704_(EnderAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("ender_ampule_projectile"));

    public static final RegistryObject<EntityType<OceanicAmpuleProjectile>> OCEANIC_AMPULE_PROJECTILE =
            ENTITIES.register("oceanic_ampule_projectile",
                    () -> EntityType.Builder.<OceanicAmpuleProjectile>m_20704_(OceanicAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("oceanic_ampule_projectile"));

    public static final RegistryObject<EntityType<SkulkAmpuleProjectile>> SKULK_AMPULE_PROJECTILE =
            ENTITIES.register("skulk_ampule_projectile",
                    () -> EntityType.Builder.<SkulkAmpuleProjectile>m_20704_(SkulkAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("skulk_ampule_projectile"));

    /**
     * AscensionAmpuleProjectile's shooter constructor reads this entry the same way. A new ampule
     * type needs its own field here plus a projectile class that reads it.
     */
    public static final RegistryObject<EntityType<AscensionAmpuleProjectile>> ASCENSION_AMPULE_PROJECTILE =
            ENTITIES.register("ascension_ampule_projectile",
                    () -> EntityType.Builder.<AscensionAmpuleProjectile>m_20704_(AscensionAmpuleProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_("ascension_ampule_projectile"));
}
