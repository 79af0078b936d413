/*
 * Starts the shared test host and then checks, in one test, what loading the mod left behind: how
 * many fenvarel ids four Forge registries hold, the first eleven entries of the creative tab, the
 * defaults of four config flags and the name of the network channel. TestHost.start does the
 * loading, so it runs before any check.
 */
package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.fenvarel.config.FenvaRelConfig;
import com.fenvarel.item.ModCreativeTabs;
import com.fenvarel.item.ModItems;
import com.fenvarel.network.NetworkHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** J1: the loader joins the mod: registries, creative tab, configs and network channel. */
class LoadTest {

    /**
     * Counts only the ids whose text begins with "fenvarel:", so vanilla entries in the same
     * registry are left out; for example, the keys minecraft:stick and fenvarel:x give 1.
     */
    private static long ours(Set<ResourceLocation> keys) {
        return keys.stream().filter(k -> k.toString().startsWith("fenvarel:")).count();
    }

    @Test
    void loadingFillsRegistriesConfigsAndChannel() {
        TestHost.start();
        assertEquals(46, ours(ForgeRegistries.ITEMS.getKeys()));
        assertEquals(52, ours(ForgeRegistries.MOB_EFFECTS.getKeys()));
        assertEquals(12, ours(ForgeRegistries.ENTITY_TYPES.getKeys()));
        assertEquals(5, ours(ForgeRegistries.PARTICLE_TYPES.getKeys()));

        List<ItemStack> tab = ModCreativeTabs.FENVAREL_TAB.get().displayItems();
        List<Item> ampules = List.of(ModItems.EMPTY_AMPULE.get(), ModItems.POISON_AMPULE.get(),
                ModItems.PARALYZING_AMPULE.get(), ModItems.ANTICOAGULANT_AMPULE.get(),
                ModItems.HALLUCINOGEN_AMPULE.get(), ModItems.WITHER_AMPULE.get(), ModItems.INFERNAL_AMPULE.get(),
                ModItems.ENDER_AMPULE.get(), ModItems.OCEANIC_AMPULE.get(), ModItems.SKULK_AMPULE.get(),
                ModItems.ASCENSION_AMPULE.get());
        // Only the first 11 stacks are compared, by item and in order, so the tab may list more
        // after the ampules; subList throws if the tab holds fewer than 11.
        assertEquals(ampules, tab.subList(0, 11).stream().map(ItemStack::m_41720_).toList());

        assertFalse(FenvaRelConfig.HIDE_FENVAREL_ORIGIN.get());
        assertFalse(FenvaRelConfig.ALWAYS_HIDE_SMELL_WARNING.get());
        assertFalse(FenvaRelConfig.HIDE_SMELL_WARNING_SINGLE_POISON.get());
        assertTrue(FenvaRelConfig.REQUIRE_HYPERFOCUS_FOR_TRANSMUTATION.get());

        assertEquals("fenvarel:network", NetworkHandler.INSTANCE.name.toString());
    }
}
