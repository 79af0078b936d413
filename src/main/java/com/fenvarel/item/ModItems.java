/*
 * Declares every item the mod adds, each as a RegistryObject backed by one DeferredRegister under
 * the "fenvarel" namespace. Each entry pairs a registry name with a supplier, so the item object
 * is built only when the registry event fires, and any .get() before then fails. Ampules use their
 * own item classes, essences and skulk parts are plain Item instances, and the milk bucket has its
 * own class with a food profile. register must be handed the mod event bus once during setup, and
 * ModCreativeTabs reads these entries afterwards.
 */
package com.fenvarel.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * All entries below share this register, and each registry name must be unique within it.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "fenvarel");

    /**
     * Passes 1 to m_41487_, unlike the ampules' 32, and attaches food properties built with 0 from
     * m_38760_ and 0.3f from m_38758_.
     */
    public static final RegistryObject<Item> WITHERED_MILK_BUCKET = ITEMS.register("withered_milk_bucket",
            () -> new WitheredMilkBucketItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(0)
                            .m_38758_(0.3f)
                            .m_38765_() // Permite comer mesmo com fome cheia
                            .m_38767_())));
    // =================================================================
    // AMPOLAS (AMPULES)
    // =================================================================
    public static final RegistryObject<Item> EMPTY_AMPULE = ITEMS.register("empty_ampule",
            () -> new EmptyAmpuleItem(new Item.Properties().m_41487_(32)));

    /**
     * Each ampule gets its own item class with the same properties, passing 32 to m_41487_; the
     * infernal entry builds InfernalAmpuleItem, whose charge-and-throw and hit logic depends on
     * the FRENZY and infernal effects from ModEffects.
     */
    public static final RegistryObject<Item> POISON_AMPULE = ITEMS.register("poison_ampule",
            () -> new PoisonAmpuleItem(new Item.Properties().m_41487_(32)));

    /**
     * Registry names are lowercase snake case, as resource paths require; renaming one changes the
     * saved id of existing stacks.
     */
    public static final RegistryObject<Item> PARALYZING_AMPULE = ITEMS.register("paralyzing_ampule",
            () -> new ParalyzingAmpuleItem(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> ANTICOAGULANT_AMPULE = ITEMS.register("anticoagulant_ampule",
            () -> new AnticoagulantAmpuleItem(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> HALLUCINOGEN_AMPULE = ITEMS.register("hallucinogen_ampule",
            () -> new HallucinogenAmpuleItem(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> WITHER_AMPULE = ITEMS.register("wither_ampule",
            () -> new WitherAmpuleItem(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> INFERNAL_AMPULE = ITEMS.register("infernal_ampule",
            () -> new InfernalAmpuleItem(new Item.Properties().m_41487_(32)));

    /**
     * Each constructor call sits inside a supplier, so no ampule object exists until the register
     * fires.
     */
    public static final RegistryObject<Item> ENDER_AMPULE = ITEMS.register("ender_ampule",
            () -> new EnderAmpuleItem(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> OCEANIC_AMPULE = ITEMS.register("oceanic_ampule",
            () -> new OceanicAmpuleItem(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> SKULK_AMPULE = ITEMS.register("skulk_ampule",
            () -> new SkulkAmpuleItem(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> ASCENSION_AMPULE = ITEMS.register("ascension_ampule",
            () -> new AscensionAmpuleItem(new Item.Properties().m_41487_(32)));

    // =================================================================
    // ESSÊNCIAS (ESSENCES)
    // =================================================================
    public static final RegistryObject<Item> POISON_ESSENCE = ITEMS.register("poison_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    /**
     * Essences are plain Item instances with no behaviour of their own, limited to 32 by the same
     * m_41487_ call as the ampules.
     */
    public static final RegistryObject<Item> PARALYZING_ESSENCE = ITEMS.register("paralyzing_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> ANTICOAGULANT_ESSENCE = ITEMS.register("anticoagulant_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> HALLUCINOGEN_ESSENCE = ITEMS.register("hallucinogen_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> WITHER_ESSENCE = ITEMS.register("wither_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    /**
     * The infernal essence shares its name stem with the infernal ampule but has no code link to
     * it here.
     */
    public static final RegistryObject<Item> INFERNAL_ESSENCE = ITEMS.register("infernal_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> ENDER_ESSENCE = ITEMS.register("ender_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> OCEANIC_ESSENCE = ITEMS.register("oceanic_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    public static final RegistryObject<Item> SKULK_ESSENCE = ITEMS.register("skulk_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    /**
     * Last essence; the ten essence names match the ten ampule names stem for stem, which
     * ModCreativeTabs relies on for its parallel listing.
     */
    public static final RegistryObject<Item> ASCENSION_ESSENCE = ITEMS.register("ascension_essence",
            () -> new Item(new Item.Properties().m_41487_(32)));

    // =================================================================
    // SKULK - Corrupção
    // =================================================================

    public static final RegistryObject<Item> CORRUPTION_SKULK_CORE1 = ITEMS.register("corruption_skulk_core1",
            () -> new Item(new Item.Properties()));
    /**
     * Corruption cores use default Properties, so no m_41487_ call is made for them, unlike the
     * ampules and essences.
     */
    public static final RegistryObject<Item> CORRUPTION_SKULK_CORE2 = ITEMS.register("corruption_skulk_core2",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CORRUPTION_SKULK_CORE3 = ITEMS.register("corruption_skulk_core3",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CORRUPTION_SKULK_CORE4 = ITEMS.register("corruption_skulk_core4",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CORRUPTION_SKULK_CORE5 = ITEMS.register("corruption_skulk_core5",
            () -> new Item(new Item.Properties()));

    /**
     * Dead cores mirror the five live cores number for number, with a dead_ prefix on the registry
     * name.
     */
    public static final RegistryObject<Item> DEAD_CORRUPTION_SKULK_CORE1 = ITEMS.register("dead_corruption_skulk_core1",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_CORRUPTION_SKULK_CORE2 = ITEMS.register("dead_corruption_skulk_core2",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_CORRUPTION_SKULK_CORE3 = ITEMS.register("dead_corruption_skulk_core3",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_CORRUPTION_SKULK_CORE4 = ITEMS.register("dead_corruption_skulk_core4",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_CORRUPTION_SKULK_CORE5 = ITEMS.register("dead_corruption_skulk_core5",
            () -> new Item(new Item.Properties()));

    /**
     * Skulk nodes follow the same numbered pattern, one through five, each a plain Item.
     */
    public static final RegistryObject<Item> SKULK_NODE1 = ITEMS.register("skulk_node1",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SKULK_NODE2 = ITEMS.register("skulk_node2",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SKULK_NODE3 = ITEMS.register("skulk_node3",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SKULK_NODE4 = ITEMS.register("skulk_node4",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SKULK_NODE5 = ITEMS.register("skulk_node5",
            () -> new Item(new Item.Properties()));

    /**
     * Dead nodes pair with the live nodes by number; the pairing lives only in the names, as
     * nothing here links them.
     */
    public static final RegistryObject<Item> DEAD_SKULK_NODE1 = ITEMS.register("dead_skulk_node1",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_SKULK_NODE2 = ITEMS.register("dead_skulk_node2",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_SKULK_NODE3 = ITEMS.register("dead_skulk_node3",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_SKULK_NODE4 = ITEMS.register("dead_skulk_node4",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_SKULK_NODE5 = ITEMS.register("dead_skulk_node5",
            () -> new Item(new Item.Properties()));

    /**
     * The sensor node and its dead variant are declared together, unlike the numbered nodes, which
     * are grouped live then dead.
     */
    public static final RegistryObject<Item> SKULK_SENSOR_NODE = ITEMS.register("skulk_sensor_node",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_SKULK_SENSOR_NODE = ITEMS.register("dead_skulk_sensor_node",
            () -> new Item(new Item.Properties()));

    /**
     * The catalyzer pair follows the same live-then-dead layout as the sensor pair.
     */
    public static final RegistryObject<Item> SKULK_CATALYZER_NODE = ITEMS.register("skulk_catalyzer_node",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DEAD_SKULK_CATALYZER_NODE = ITEMS.register("dead_skulk_catalyzer_node",
            () -> new Item(new Item.Properties()));

    /**
     * Must run once with the mod event bus during setup; without it none of the entries above are
     * registered and every .get() fails.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
