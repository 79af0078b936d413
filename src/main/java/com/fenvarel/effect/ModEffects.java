/*
 * Declares the mod's status effects as static fields, all registered through one deferred
 * register. Each field pairs a registry name with a supplier, so the effect object is built only
 * when the registry event fires, not when the class loads. Several suppliers construct an effect
 * and then chain m_19472_ calls, and the chain's result is what gets registered. Each call passes
 * an Attributes field, a UUID-formatted string, a negative amount and MULTIPLY_TOTAL. Static
 * fields initialize in textual order, so MOB_EFFECTS is declared first: every register call below
 * reads it, and would fail if it were still null.
 */
package com.fenvarel.effect;

import com.fenvarel.event.EnderPoisonEffect;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only static fields; loading this class runs every register call below in declaration order, and
 * other code reaches each effect through the returned handle.
 */
public class ModEffects {
    /**
     * All effects below register under the "fenvarel" namespace, so each registry name must be
     * unique within this register. Nothing here is built until MOB_EFFECTS is attached to an event
     * bus and the registry event fires. Calling get() on any field before then fails.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "fenvarel");

    /**
     * With MULTIPLY_TOTAL, the attribute's final value is scaled by (1 + amount), so -0.05 leaves
     * 95 percent and a value of 0.1 becomes 0.095. The supplier returns the result of the chained
     * call, so m_19472_ returns a MobEffect that is registered under this name.
     */
    public static final RegistryObject<MobEffect> CONCENTRATED_POISON = MOB_EFFECTS.register("concentrated_poison",
            () -> new ConcentratedPoisonEffect().m_19472_(Attributes.f_22279_,
                    "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", -0.05D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * Two chained m_19472_ calls give this effect one modifier on each of two attributes: f_22279_
     * is scaled by 0.9 and f_22283_ by 0.8. Each modifier carries its own UUID string.
     */
    public static final RegistryObject<MobEffect> COMPOSED_POISON = MOB_EFFECTS.register("composed_poison",
            () -> new ComposedPoisonEffect()
                    .m_19472_(Attributes.f_22279_,
                            "F1E2D3C4-B5A6-4798-8A0B-C1D2E3F4A5B6", -0.1D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "D4C3B2A1-96F5-48E7-9D0C-E1F2A3B4C5D6", -0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * Larger amounts on the same two attributes: f_22279_ is scaled by 0.75 and f_22283_ by 0.55.
     */
    public static final RegistryObject<MobEffect> CONCENTRATED_TOXIN = MOB_EFFECTS.register("concentrated_toxin",
            () -> new ConcentratedToxinEffect()
                    .m_19472_(Attributes.f_22279_,
                            "C3D4E5F6-A7B8-49CA-1D2E-F3A4B5C6D7E8", -0.25D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "D4E5F6A7-B8C9-4ADB-2E3F-A4B5C6D7E8F9", -0.45D, AttributeModifier.Operation.MULTIPLY_TOTAL)
    );

    /**
     * MULTIPLY_TOTAL factors from different modifiers multiply. If COMPOSED_POISON is also active,
     * f_22279_ ends at 0.9 × 0.6 = 0.54 of its value.
     */
    public static final RegistryObject<MobEffect> COMPOSED_TOXIN = MOB_EFFECTS.register("composed_toxin",
            () -> new ComposedToxinEffect()
                    .m_19472_(Attributes.f_22279_,
                            "D4E5F6A7-B8C9-4BDB-3E4F-C6D7E8F9A0B1", -0.4D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "E5F6A7B8-C9D0-4CEC-4F50-D7E8F9A0B1C2", -0.6D, AttributeModifier.Operation.MULTIPLY_TOTAL)
    );


    /**
     * Equal amounts on both attributes, so each is scaled by 0.8.
     */
    public static final RegistryObject<MobEffect> PARALYZING_POISON = MOB_EFFECTS.register("paralyzing_poison",
            () -> new ParalyzingPoisonEffect()
                    .m_19472_(Attributes.f_22279_,
                            "E5F6A7B8-C9D0-4CEC-4F50-D7E8F9A0B1C2", -0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "F6A7B8C9-D0E1-4DFD-5061-E8F9A0B1C2D3", -0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL)
    );

    /**
     * Scales each attribute by 0.7, compared with the 0.8 that PARALYZING_POISON gives.
     */
    public static final RegistryObject<MobEffect> CONCENTRATED_PARALYZING_POISON = MOB_EFFECTS.register("concentrated_paralyzing_poison",
            () -> new ConcentratedParalyzingPoisonEffect()
                    .m_19472_(Attributes.f_22279_,
                             "a7b8c9da-e2f3-5e1f-7283-a0b2c3d4e5f6", -0.3D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "b8c9daeb-f3a4-6f20-8394-b1c3d4e5f6a7", -0.3D, AttributeModifier.Operation.MULTIPLY_TOTAL)
    );

    /**
     * An amount of -0.5 gives a factor of 1 - 0.5 = 0.5, so both attributes drop to half.
     */
    public static final RegistryObject<MobEffect> PARALYZING_TOXINE = MOB_EFFECTS.register("paralyzing_toxine",
            () -> new ParalyzingToxineEffect()
                    .m_19472_(Attributes.f_22279_,
                            "d9eafbcd-b5c6-8b42-a516-d3e5f6a7b8c9", -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "eabfcdae-c6d7-9c53-b627-e4f6a7b8c9da", -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL)
    );

    /**
     * A factor of 0.3 on each attribute.
     */
    public static final RegistryObject<MobEffect> CONCENTRATED_PARALYZING_TOXIN = MOB_EFFECTS.register("concentrated_paralyzing_toxin",
            () -> new ConcentratedParalyzingToxinEffect()
                    .m_19472_(Attributes.f_22279_,
                            "f1e2d3c4-b5a6-7c8d-9e0f-123456789abc", -0.7D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "a1b2c3d4-e5f6-7a8b-9c0d-ef1234567890", -0.7D, AttributeModifier.Operation.MULTIPLY_TOTAL)
    );

    /**
     * These are the largest amounts in this class: -0.9 leaves a factor of 0.1, so a value of 0.1
     * falls to 0.01. Because the factor is 1 + amount, any amount at -1.0 or below yields zero or
     * less.
     */
    public static final RegistryObject<MobEffect> PARALYZING_NEUROTOXIN = MOB_EFFECTS.register("paralyzing_neurotoxin",
            () -> new ParalyzingNeurotoxinEffect()
                    .m_19472_(Attributes.f_22279_,
                            "11223344-5566-7788-99aa-bbccddeeff00", -0.9D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_,
                            "22334455-6677-8899-aabb-ccddeeff0011",-0.9D, AttributeModifier.Operation.MULTIPLY_TOTAL)
    );


    /**
     * From here on, the suppliers return the effect exactly as constructed, with no m_19472_
     * calls. Whatever these effects do is defined in their own classes.
     */
    public static final RegistryObject<MobEffect> ANTICOAGULANT_POISON = MOB_EFFECTS.register("anticoagulant_poison",
            () -> new AnticoagulantPoisonEffect());
    public static final RegistryObject<MobEffect> CONCENTRATED_ANTICOAGULANT_POISON = MOB_EFFECTS.register("concentrated_anticoagulant_poison",
            () -> new ConcentratedAnticoagulantPoisonEffect());
    public static final RegistryObject<MobEffect> COMPOSED_ANTICOAGULANT_POISON = MOB_EFFECTS.register("composed_anticoagulant_poison",
            () -> new ComposedAnticoagulantPoisonEffect());

    public static final RegistryObject<MobEffect> ANTICOAGULANT_TOXIN = MOB_EFFECTS.register("anticoagulant_toxin",
            () -> new AnticoagulantToxinEffect());
    public static final RegistryObject<MobEffect> CONCENTRATED_ANTICOAGULANT_TOXIN = MOB_EFFECTS.register("concentrated_anticoagulant_toxin",
            () -> new ConcentratedAnticoagulantToxinEffect());


    /**
     * No-argument constructors, like the anticoagulant entries above. Later groups instead pass a
     * MobEffectCategory and an int into the constructor.
     */
    public static final RegistryObject<MobEffect> HALLUCINOGEN_POISON = MOB_EFFECTS.register("hallucinogen_poison",
            () -> new HallucinogenPoisonEffect());
    public static final RegistryObject<MobEffect> CONCENTRATED_HALLUCINOGEN_POISON = MOB_EFFECTS.register("concentrated_hallucinogen_poison",
            () -> new ConcentratedHallucinogenPoisonEffect());

    /**
     * A constructor reference is equivalent to the lambda form used around it. It requires
     * HallucinogenToxinEffect to have an accessible no-argument constructor.
     */
    public static final RegistryObject<MobEffect> HALLUCINOGEN_TOXIN = MOB_EFFECTS.register("hallucinogen_toxin",
            HallucinogenToxinEffect::new);
    /**
     * CONCENTRATED_HALLUCINOGEN_TOXIN and HALLUCINOGEN_NEUROTOXIN get identical constructor
     * arguments, but they are separate classes under separate names.
     */
    public static final RegistryObject<MobEffect> CONCENTRATED_HALLUCINOGEN_TOXIN = MOB_EFFECTS.register("concentrated_hallucinogen_toxin",
            () -> new ConcentratedHallucinogenToxinEffect(MobEffectCategory.HARMFUL, 0xFF00FF));
    public static final RegistryObject<MobEffect> HALLUCINOGEN_NEUROTOXIN = MOB_EFFECTS.register("hallucinogen_neurotoxin",
            () -> new HallucinogenNeurotoxinEffect(MobEffectCategory.HARMFUL, 0xFF00FF));

    /**
     * Each wither entry passes HARMFUL and an int. The concentrated and composed poisons pass the
     * same int.
     */
    public static final RegistryObject<MobEffect> WITHER_POISON = MOB_EFFECTS.register("wither_poison",
            () -> new WitherPoisonEffect(MobEffectCategory.HARMFUL, 0x1A1A1A));
    public static final RegistryObject<MobEffect> CONCENTRATED_WITHER_POISON = MOB_EFFECTS.register("concentrated_wither_poison",
            () -> new ConcentratedWitherPoisonEffect(MobEffectCategory.HARMFUL, 0x0A0A0A));
    public static final RegistryObject<MobEffect> COMPOSED_WITHER_POISON = MOB_EFFECTS.register("composed_wither_poison",
            () -> new ComposedWitherPoisonEffect(MobEffectCategory.HARMFUL, 0x0A0A0A));

    public static final RegistryObject<MobEffect> WITHER_TOXIN = MOB_EFFECTS.register("wither_toxin",
            () -> new WitherToxinEffect(MobEffectCategory.HARMFUL, 0x030303));
    public static final RegistryObject<MobEffect> CONCENTRATED_WITHER_TOXIN = MOB_EFFECTS.register("concentrated_wither_toxin",
            () -> new ConcentratedWitherToxinEffect(MobEffectCategory.HARMFUL, 0x010101));


    /**
     * Infernal entries use constructor references to no-argument constructors, so whatever
     * category each effect has is chosen inside its own class.
     */
    public static final RegistryObject<MobEffect> INFERNAL_POISON = MOB_EFFECTS.register("infernal_poison",
            InfernalPoisonEffect::new);

    public static final RegistryObject<MobEffect> CONCENTRATED_INFERNAL_POISON = MOB_EFFECTS.register("concentrated_infernal_poison",
            ConcentratedInfernalPoisonEffect::new);

    public static final RegistryObject<MobEffect> COMPOSED_INFERNAL_POISON = MOB_EFFECTS.register("composed_infernal_poison",
            ComposedInfernalPoisonEffect::new);

    public static final RegistryObject<MobEffect> INFERNAL_TOXIN = MOB_EFFECTS.register("infernal_toxin",
            InfernalToxinEffect::new);

    public static final RegistryObject<MobEffect> CONCENTRATED_INFERNAL_TOXIN = MOB_EFFECTS.register("concentrated_infernal_toxin",
            ConcentratedInfernalToxinEffect::new);

    /**
     * EnderPoisonEffect is imported from com.fenvarel.event. Every other effect class here is
     * named without an import, so it resolves within com.fenvarel.effect.
     */
    public static final RegistryObject<MobEffect> ENDER_POISON = MOB_EFFECTS.register("ender_poison",
            EnderPoisonEffect::new);
    public static final RegistryObject<MobEffect> CONCENTRATED_ENDER_POISON = MOB_EFFECTS.register("concentrated_ender_poison",
            () -> new ConcentratedEnderPoisonEffect());
    public static final RegistryObject<MobEffect> COMPOSED_ENDER_POISON = MOB_EFFECTS.register("composed_ender_poison",
            () -> new ComposedEnderPoisonEffect());

    /**
     * ENDER_TOXIN and CONCENTRATED_ENDER_TOXIN both build an EnderToxin, and each supplier creates
     * its own instance. Only the int argument differs, so the two entries can differ only through
     * that value or their registry names.
     */
    public static final RegistryObject<MobEffect> ENDER_TOXIN = MOB_EFFECTS.register("ender_toxin",
            () -> new EnderToxin(MobEffectCategory.HARMFUL, 0xC041E0));
    /**
     * Same class as ENDER_TOXIN, registered as a second, independent effect.
     */
    public static final RegistryObject<MobEffect> CONCENTRATED_ENDER_TOXIN = MOB_EFFECTS.register("concentrated_ender_toxin",
            () -> new EnderToxin(MobEffectCategory.HARMFUL, 0xFF00FF));

    /**
     * OceanicPoisonEffect hands both arguments straight to the MobEffect constructor.
     */
    public static final RegistryObject<MobEffect> OCEANIC_POISON = MOB_EFFECTS.register("oceanic_poison",
            () -> new OceanicPoisonEffect(MobEffectCategory.HARMFUL, 0x0080FF));
    /**
     * Declared as Supplier rather than RegistryObject. register still returns a RegistryObject,
     * which implements Supplier, so get() works the same, but code using this field cannot reach
     * RegistryObject methods such as getId without a cast.
     */
    public static final Supplier<MobEffect> CONCENTRATED_OCEANIC_POISON = MOB_EFFECTS.register("concentrated_oceanic_poison",
            () -> new ConcentratedOceanicPoisonEffect());
    public static final Supplier<MobEffect> COMPOSED_OCEANIC_POISON = MOB_EFFECTS.register("composed_oceanic_poison",
            () -> new ComposedOceanicPoisonEffect());
    public static final Supplier<MobEffect> OCEANIC_TOXIN = MOB_EFFECTS.register("oceanic_toxin",
            () -> new OceanicToxinEffect());
    public static final Supplier<MobEffect> CONCENTRATED_OCEANIC_TOXIN = MOB_EFFECTS.register("concentrated_oceanic_toxin",
            () -> new ConcentratedOceanicToxinEffect());

    /**
     * SkulkCorruptionPoison is built through a lambda while the toxin entries below use
     * constructor references. Both forms call a no-argument constructor.
     */
    public static final RegistryObject<MobEffect> SKULK_CORRUPTION_POISON = MOB_EFFECTS.register("skulk_corruption_poison",
            () -> new SkulkCorruptionPoison());
    public static final RegistryObject<MobEffect> CONCENTRATED_SKULK_CORRUPTION_POISON = MOB_EFFECTS.register("concentrated_skulk_corruption_poison",
            () -> new ConcentratedSkulkCorruptionPoisonEffect());
    public static final RegistryObject<MobEffect> COMPOSED_SKULK_CORRUPTION_POISON = MOB_EFFECTS.register("composed_skulk_corruption_poison",
            () -> new ComposedSkulkCorruptionPoisonEffect());

    public static final RegistryObject<MobEffect> SKULK_CORRUPTION_TOXIN = MOB_EFFECTS.register("skulk_corruption_toxin",
            SkulkCorruptionToxinEffect::new);
    public static final RegistryObject<MobEffect> CONCENTRATED_SKULK_CORRUPTION_TOXIN = MOB_EFFECTS.register("concentrated_skulk_corruption_toxin",
            ConcentratedSkulkCorruptionToxinEffect::new);

    /**
     * Five ascension levels, each its own class with a no-argument constructor. Registry names are
     * lowercase with underscores, as resource location paths require.
     */
    public static final RegistryObject<MobEffect> ASCENSION = MOB_EFFECTS.register("ascension",
            AscensionEffect::new);
    public static final RegistryObject<MobEffect> CONCENTRATED_ASCENSION = MOB_EFFECTS.register("concentrated_ascension",
            ConcentratedAscensionEffect::new);
    public static final RegistryObject<MobEffect> COMPOSED_ASCENSION = MOB_EFFECTS.register("composed_ascension",
            ComposedAscensionEffect::new);
    public static final RegistryObject<MobEffect> PURE_ASCENSION = MOB_EFFECTS.register("pure_ascension",
            PureAscensionEffect::new);
    public static final RegistryObject<MobEffect> ABSOLUTE_ASCENSION = MOB_EFFECTS.register("absolute_ascension",
            AbsoluteAscensionEffect::new);

    /**
     * FRENZY takes no MobEffectCategory here, unlike HYPERFOCUS and CRIPPLED below, which are
     * given HARMFUL explicitly.
     */
    public static final RegistryObject<MobEffect> FRENZY = MOB_EFFECTS.register("frenzy",
            FrenzyEffect::new);

    public static final RegistryObject<MobEffect> HYPERFOCUS = MOB_EFFECTS.register("hyperfocus",
            () -> new HyperfocusEffect(MobEffectCategory.HARMFUL, 0x00FF00));

    /**
     * Last entry. Further effects can follow with another register call, as long as they stay
     * below MOB_EFFECTS so its initializer has already run.
     */
    public static final RegistryObject<MobEffect> CRIPPLED = MOB_EFFECTS.register("crippled",
            () -> new CrippledEffect(MobEffectCategory.HARMFUL, 0x808080));


}
