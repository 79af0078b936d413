/*
 * Registers the mod's single creative tab under the "fenvarel" namespace. The tab and its contents
 * are built lazily through suppliers, so the ModItems entries are resolved only when the tab's
 * contents are built, not when this class loads. register must receive the mod event bus for the
 * tab to exist at all. The order of output calls is the order players see, and every item declared
 * in ModItems is listed, even though the tab's grouping differs from the declaration order there.
 */
package com.fenvarel.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Uses the creative-tab registry key f_279569_ and the same namespace as ModItems.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "fenvarel");

    /**
     * Title is a literal component, not a translation key, so it shows "The Poisoner" in every
     * language; the icon supplier builds a fresh empty-ampule stack when asked.
     */
    public static final RegistryObject<CreativeModeTab> FENVAREL_TAB = CREATIVE_MODE_TABS.register("fenvarel_tab",
            () -> CreativeModeTab.builder().m_257941_(Component.m_237113_("The Poisoner"))
                    .m_257737_(() -> new ItemStack(ModItems.EMPTY_AMPULE.get()))
                    .m_257501_((CreativeModeTab.ItemDisplayParameters pParameters, CreativeModeTab.Output pOutput) -> {
                        // Each .get() runs inside the display lambda, after item registration, so
                        // calling these at class load instead would fail.
                        pOutput.m_246326_(ModItems.EMPTY_AMPULE.get());

                        // Ten ampules follow the empty one, in the same order as their
                        // declarations in ModItems.
                        pOutput.m_246326_(ModItems.POISON_AMPULE.get());
                        pOutput.m_246326_(ModItems.PARALYZING_AMPULE.get());
                        pOutput.m_246326_(ModItems.ANTICOAGULANT_AMPULE.get());
                        pOutput.m_246326_(ModItems.HALLUCINOGEN_AMPULE.get());
                        pOutput.m_246326_(ModItems.WITHER_AMPULE.get());
                        pOutput.m_246326_(ModItems.INFERNAL_AMPULE.get());
                        pOutput.m_246326_(ModItems.ENDER_AMPULE.get());
                        pOutput.m_246326_(ModItems.OCEANIC_AMPULE.get());
                        pOutput.m_246326_(ModItems.SKULK_AMPULE.get());
                        pOutput.m_246326_(ModItems.ASCENSION_AMPULE.get());

                        // Essences mirror the ampule order one to one, so a new poison type needs
                        // an entry in both groups.
                        pOutput.m_246326_(ModItems.POISON_ESSENCE.get());
                        pOutput.m_246326_(ModItems.PARALYZING_ESSENCE.get());
                        pOutput.m_246326_(ModItems.ANTICOAGULANT_ESSENCE.get());
                        pOutput.m_246326_(ModItems.HALLUCINOGEN_ESSENCE.get());
                        pOutput.m_246326_(ModItems.WITHER_ESSENCE.get());
                        pOutput.m_246326_(ModItems.INFERNAL_ESSENCE.get());
                        pOutput.m_246326_(ModItems.ENDER_ESSENCE.get());
                        pOutput.m_246326_(ModItems.OCEANIC_ESSENCE.get());
                        pOutput.m_246326_(ModItems.SKULK_ESSENCE.get());
                        pOutput.m_246326_(ModItems.ASCENSION_ESSENCE.get());

                        // The milk bucket is declared first in ModItems but placed after the
                        // essences here, since the tab's order follows these calls only.
                        pOutput.m_246326_(ModItems.WITHERED_MILK_BUCKET.get());

                        // Five live cores, then five dead cores, numbered in ascending order.
                        pOutput.m_246326_(ModItems.CORRUPTION_SKULK_CORE1.get());
                        pOutput.m_246326_(ModItems.CORRUPTION_SKULK_CORE2.get());
                        pOutput.m_246326_(ModItems.CORRUPTION_SKULK_CORE3.get());
                        pOutput.m_246326_(ModItems.CORRUPTION_SKULK_CORE4.get());
                        pOutput.m_246326_(ModItems.CORRUPTION_SKULK_CORE5.get());

                        pOutput.m_246326_(ModItems.DEAD_CORRUPTION_SKULK_CORE1.get());
                        pOutput.m_246326_(ModItems.DEAD_CORRUPTION_SKULK_CORE2.get());
                        pOutput.m_246326_(ModItems.DEAD_CORRUPTION_SKULK_CORE3.get());
                        pOutput.m_246326_(ModItems.DEAD_CORRUPTION_SKULK_CORE4.get());
                        pOutput.m_246326_(ModItems.DEAD_CORRUPTION_SKULK_CORE5.get());

                        // Live nodes come with their sensor and catalyzer variants before any dead
                        // node.
                        pOutput.m_246326_(ModItems.SKULK_NODE1.get());
                        pOutput.m_246326_(ModItems.SKULK_NODE2.get());
                        pOutput.m_246326_(ModItems.SKULK_NODE3.get());
                        pOutput.m_246326_(ModItems.SKULK_NODE4.get());
                        pOutput.m_246326_(ModItems.SKULK_NODE5.get());
                        pOutput.m_246326_(ModItems.SKULK_SENSOR_NODE.get());
                        pOutput.m_246326_(ModItems.SKULK_CATALYZER_NODE.get());
                        // Skulk Nodes Mortos
                        pOutput.m_246326_(ModItems.DEAD_SKULK_NODE1.get());
                        // Dead nodes repeat the live ordering so the pairs line up across the two
                        // runs.
                        pOutput.m_246326_(ModItems.DEAD_SKULK_NODE2.get());
                        pOutput.m_246326_(ModItems.DEAD_SKULK_NODE3.get());
                        pOutput.m_246326_(ModItems.DEAD_SKULK_NODE4.get());
                        pOutput.m_246326_(ModItems.DEAD_SKULK_NODE5.get());
                        pOutput.m_246326_(ModItems.DEAD_SKULK_SENSOR_NODE.get());
                        // This is the final entry; an item added to ModItems but not listed here
                        // does not appear in this tab.
                        pOutput.m_246326_(ModItems.DEAD_SKULK_CATALYZER_NODE.get());
                    }).m_257652_()
    );

    /**
     * Must be called during mod setup with the mod event bus; until then FENVAREL_TAB holds
     * nothing.
     */
    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
