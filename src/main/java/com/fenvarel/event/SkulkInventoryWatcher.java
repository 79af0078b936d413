/*
 * Every fifth server tick, at the end of a player's tick, this tracks how many of twelve skulk
 * core and node item types the player carries. While any of five corruption effects is active,
 * each type's current total is compared with the count last stored in the player's persistent
 * data. A drop applies that type's penalty from SkulkItemProtectionEvent, and for cores 3 to 5
 * also clears one effect. With none of those effects, every skulk stack in the main slot list and
 * the offhand becomes its dead variant, and all stored counts are rewritten.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class SkulkInventoryWatcher {

    // NBT keys (previous inventory counts)
    private static final String KEY_CORE1 = "SkulkCountCore1";
    private static final String KEY_CORE2 = "SkulkCountCore2";
    private static final String KEY_CORE3 = "SkulkCountCore3";
    private static final String KEY_CORE4 = "SkulkCountCore4";
    private static final String KEY_CORE5 = "SkulkCountCore5";

    private static final String KEY_NODE1 = "SkulkCountNode1";
    private static final String KEY_NODE2 = "SkulkCountNode2";
    private static final String KEY_NODE3 = "SkulkCountNode3";
    private static final String KEY_NODE4 = "SkulkCountNode4";
    private static final String KEY_NODE5 = "SkulkCountNode5";

    private static final String KEY_SENSOR     = "SkulkCountSensor";
    private static final String KEY_CATALYZER  = "SkulkCountCatalyzer";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both START and END phases; keeping only END makes the check
        // run once per tick, after the player's own update.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        // f_19797_ is the player's tick counter, so at 20 ticks per second this runs four times a
        // second; an item dropped and picked back up between two checks is not noticed.
        if (player.f_19797_ % 5 != 0) return;

        // The stored counts live in this tag under the KEY_ constants, and both branches below
        // read or write them.
        CompoundTag nbt = player.getPersistentData();
        Inventory inv = player.m_150109_();

        // ===== Otrávený-only gate =====
        boolean hasBasePoisonEffect =
                player.m_21023_(ModEffects.SKULK_CORRUPTION_POISON.get());
        boolean hasConcentratedEffect =
                player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get());
        boolean hasComposedEffect =
                player.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get());
        boolean hasToxinEffect =
                player.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get());
        boolean hasConcentratedToxinEffect =
                player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get());
        
        // Any one of the five effects switches to loss detection; with none of them, the else
        // branch neutralizes the items instead.
        if (hasBasePoisonEffect || hasConcentratedEffect || hasComposedEffect || hasToxinEffect || hasConcentratedToxinEffect) {
            // Poisoned – proveď striktní detekci
            // Aktuální počty v batohu
            int core1 = count(inv, ModItems.CORRUPTION_SKULK_CORE1.get());
            int core2 = count(inv, ModItems.CORRUPTION_SKULK_CORE2.get());
            int core3 = count(inv, ModItems.CORRUPTION_SKULK_CORE3.get());
            int core4 = count(inv, ModItems.CORRUPTION_SKULK_CORE4.get());
            int core5 = count(inv, ModItems.CORRUPTION_SKULK_CORE5.get());

            int node1 = count(inv, ModItems.SKULK_NODE1.get());
            int node2 = count(inv, ModItems.SKULK_NODE2.get());
            int node3 = count(inv, ModItems.SKULK_NODE3.get());
            int node4 = count(inv, ModItems.SKULK_NODE4.get());
            int node5 = count(inv, ModItems.SKULK_NODE5.get());

            int sensor = count(inv, ModItems.SKULK_SENSOR_NODE.get());
            int catalyzer = count(inv, ModItems.SKULK_CATALYZER_NODE.get());

            // Detekce poklesu – kontrolujeme každý typ zvlášť
            checkDecreaseAndPunish(player, nbt, KEY_CORE1, core1, ModItems.CORRUPTION_SKULK_CORE1.get());
            // Each call reads and rewrites only its own key, so if two types drop on the same
            // check, both penalties are applied, in the order of these calls.
            checkDecreaseAndPunish(player, nbt, KEY_CORE2, core2, ModItems.CORRUPTION_SKULK_CORE2.get());
            checkDecreaseAndPunish(player, nbt, KEY_CORE3, core3, ModItems.CORRUPTION_SKULK_CORE3.get());
            checkDecreaseAndPunish(player, nbt, KEY_CORE4, core4, ModItems.CORRUPTION_SKULK_CORE4.get());
            checkDecreaseAndPunish(player, nbt, KEY_CORE5, core5, ModItems.CORRUPTION_SKULK_CORE5.get());

            checkDecreaseAndPunish(player, nbt, KEY_NODE1, node1, ModItems.SKULK_NODE1.get());
            checkDecreaseAndPunish(player, nbt, KEY_NODE2, node2, ModItems.SKULK_NODE2.get());
            checkDecreaseAndPunish(player, nbt, KEY_NODE3, node3, ModItems.SKULK_NODE3.get());
            checkDecreaseAndPunish(player, nbt, KEY_NODE4, node4, ModItems.SKULK_NODE4.get());
            checkDecreaseAndPunish(player, nbt, KEY_NODE5, node5, ModItems.SKULK_NODE5.get());

            checkDecreaseAndPunish(player, nbt, KEY_SENSOR, sensor, ModItems.SKULK_SENSOR_NODE.get());
            checkDecreaseAndPunish(player, nbt, KEY_CATALYZER, catalyzer, ModItems.SKULK_CATALYZER_NODE.get());

        } else {
            // ⛔️ Hráč není otrávený → převedeme skulk itemy v inventáři na mrtvou verzi
            convertAllSkulkToDeadInInventory(player);
            // The snapshot is taken after the conversion, so items just turned dead are no longer
            // counted; once the player is poisoned again, only losses below this snapshot are
            // punished.
            syncCountsSnapshot(inv, nbt);
        }
    }

    // ===== Helpers =====
    private static int count(Inventory inv, Item item) {
        int total = 0;
        // This sums stack sizes across the main slot list only, so offhand and armor slots are not
        // included; stacks of 3 and 5 of one item give 8.
        for (ItemStack s : inv.f_35974_) {
            if (!s.m_41619_() && s.m_150930_(item)) {
                total += s.m_41613_();
            }
        }
        return total;
    }

    /**
     * Writes the current total of every tracked type, replacing each stored count, while the
     * player has none of the corruption effects.
     */
    private static void syncCountsSnapshot(Inventory inv, CompoundTag nbt) {
        nbt.m_128405_(KEY_CORE1, count(inv, ModItems.CORRUPTION_SKULK_CORE1.get()));
        nbt.m_128405_(KEY_CORE2, count(inv, ModItems.CORRUPTION_SKULK_CORE2.get()));
        nbt.m_128405_(KEY_CORE3, count(inv, ModItems.CORRUPTION_SKULK_CORE3.get()));
        nbt.m_128405_(KEY_CORE4, count(inv, ModItems.CORRUPTION_SKULK_CORE4.get()));
        nbt.m_128405_(KEY_CORE5, count(inv, ModItems.CORRUPTION_SKULK_CORE5.get()));

        nbt.m_128405_(KEY_NODE1, count(inv, ModItems.SKULK_NODE1.get()));
        nbt.m_128405_(KEY_NODE2, count(inv, ModItems.SKULK_NODE2.get()));
        nbt.m_128405_(KEY_NODE3, count(inv, ModItems.SKULK_NODE3.get()));
        nbt.m_128405_(KEY_NODE4, count(inv, ModItems.SKULK_NODE4.get()));
        nbt.m_128405_(KEY_NODE5, count(inv, ModItems.SKULK_NODE5.get()));

        nbt.m_128405_(KEY_SENSOR, count(inv, ModItems.SKULK_SENSOR_NODE.get()));
        nbt.m_128405_(KEY_CATALYZER, count(inv, ModItems.SKULK_CATALYZER_NODE.get()));
    }

    private static void checkDecreaseAndPunish(ServerPlayer player, CompoundTag nbt,
    String key, int currentCount, Item skulkItem) {
// A missing key means the type was never checked, so prev equals the current count and no penalty
// follows; a player first checked with 4 nodes gets prev 4.
int prev = nbt.m_128441_(key) ? nbt.m_128451_(key) : currentCount; // init na první běh
// The count is stored before any return, so a loss is punished once: the next check compares
// against this lower value, not the old one.
nbt.m_128405_(key, currentCount); // vždy syncneme aktuální stav

// Only a strict drop continues: prev 4 and current 2 punishes, while equal or higher counts, such
// as new pickups, return here.
if (currentCount >= prev) return; // pro tento typ nedošlo ke ztrátě/zmenšení

// Zjisti penalty podle aktuální instance první „skulk“ položky z tohoto typu v inventáři
ItemStack example = findFirstStack(player.m_150109_(), skulkItem);
// When the whole type is gone there is no stack to inspect, so a new one-item stack of that type
// is built for the penalty lookup.
if (example.m_41619_()) example = new ItemStack(skulkItem);

SkulkItemProtectionEvent.SkulkPenalty penalty = SkulkItemProtectionEvent.getSkulkPenalty(example);
// getSkulkPenalty returns null for items outside its twelve types; then nothing is cleared or
// applied.
if (penalty == null) return;

// This is true for the five core types; applyPenalty then also removes two poison effects and
// turns every remaining skulk item into its dead variant.
boolean core = SkulkItemProtectionEvent.isCore(example);

// VYČISTI STATUS EFEKTY PO CORE ITEMECH
if (skulkItem == ModItems.CORRUPTION_SKULK_CORE3.get()) {
    // Core 3 dropped -> smaž compose poison
    player.m_21195_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get());
}
// These removals run before applyPenalty and only for the matching core; cores 1 and 2 get only
// the removals done inside applyPenalty.
if (skulkItem == ModItems.CORRUPTION_SKULK_CORE4.get()) {
    // Core 4 dropped -> smaž corruption toxin
    player.m_21195_(ModEffects.SKULK_CORRUPTION_TOXIN.get());
}
if (skulkItem == ModItems.CORRUPTION_SKULK_CORE5.get()) {
    // Core 5 dropped -> smaž concentrated toxin
    player.m_21195_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get());
}

// Aplikuj central penalty logic
SkulkItemProtectionEvent.applyPenalty(player, penalty, core);
}

    private static ItemStack findFirstStack(Inventory inv, Item item) {
        // Returns the first non-empty matching stack in the main slot list, or the shared empty
        // stack when there is none.
        for (ItemStack s : inv.f_35974_) if (!s.m_41619_() && s.m_150930_(item)) return s;
        return ItemStack.f_41583_;
    }

    /**
     * Pokud hráč není otrávený, převede vše v Inventory + OffHand
     * z aktivní skulk verze na dead variantu (čistý item) přímo ve slotu.
     * Nespouští hurt animaci ani damage.
     */
    private static void convertAllSkulkToDeadInInventory(ServerPlayer player) {
        Inventory inv = player.m_150109_();

        // Loop nad 36 sloty (Inventory)
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack s = inv.f_35974_.get(i);
            if (s.m_41619_()) continue;

            ItemStack deadVariant = SkulkItemProtectionEvent.getDeadVariant(s);
            // getDeadVariant gives an empty stack for anything outside the twelve skulk types, so
            // other items stay untouched.
            if (deadVariant.m_41619_()) continue;

            // Zachovat původní count
            deadVariant.m_41764_(s.m_41613_());

            // Nahraď item ve slotu mrtvou verzí
            inv.f_35974_.set(i, deadVariant);
        }

        // === Offhand slot ===
        ItemStack off = player.m_21206_();
        // The offhand is a separate slot outside inv.f_35974_ and needs its own pass.
        if (!off.m_41619_()) {
            // The dead variant is created with a count of one, so the original count is copied
            // onto it before the offhand is replaced.
            ItemStack deadVariantOff = SkulkItemProtectionEvent.getDeadVariant(off);
            if (!deadVariantOff.m_41619_()) {
                // Zachovat count
                deadVariantOff.m_41764_(off.m_41613_());

                // Nahraď OffHand mrtvou verzí
                player.m_21008_(InteractionHand.OFF_HAND, deadVariantOff);
            }
        }
    }
}
