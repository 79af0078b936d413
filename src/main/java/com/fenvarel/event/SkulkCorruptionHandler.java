/*
 * Runs on the server each player tick and builds up "corruption" in a player's inventory while any
 * of five ModEffects is active, tracked as levels 0 to 4. onPlayerTick maps each active effect to
 * a level and calls handleSkulkCorruption. That method upgrades held cores one tier on every tick.
 * On tick-counter gates it also scores the inventory and stores the score under a per-level key in
 * the player's persistent data, sends all five scores to clients, places a core when none is held,
 * fills slots 9 to 35 with node items and lowers food. The slot-search helpers share one
 * replacement priority, and handleCatalyzerDurationBoost reads the stored scores to lengthen an
 * active effect while a catalyzer node is held.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;
import com.fenvarel.network.NetworkHandler;
import com.fenvarel.network.SyncCorruptionPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class SkulkCorruptionHandler {

    /**
     * Keys for the per-tier core totals that syncCoreCountsToNBT writes into the player's
     * persistent data; the digit is the core tier, 1 to 5.
     */
    private static final String KEY_CORE1 = "SkulkCountCore1";
    private static final String KEY_CORE2 = "SkulkCountCore2";
    private static final String KEY_CORE3 = "SkulkCountCore3";
    private static final String KEY_CORE4 = "SkulkCountCore4";
    private static final String KEY_CORE5 = "SkulkCountCore5";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so keeping only END makes the body
        // run once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        // The pattern binding both filters and casts, so everything below works on a ServerPlayer
        // and other player types are skipped.
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        Inventory inv = player.m_150109_();

        // The checks run in ascending level order, so conversions chain within one tick. For
        // example, with both the CONCENTRATED (level 1) and COMPOSED (level 2) effects active,
        // level 1 turns CORE1 into CORE2, and level 2 then turns those into CORE3 at once. Each
        // active level also writes its own key and spawns its own node tier on the same gated
        // tick.
        if (player.m_21023_(ModEffects.SKULK_CORRUPTION_POISON.get())) {
            SkulkCorruptionHandler.handleSkulkCorruption(player, inv, 0);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get())) {
            SkulkCorruptionHandler.handleSkulkCorruption(player, inv, 1);
        }
        if (player.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get())) {
            SkulkCorruptionHandler.handleSkulkCorruption(player, inv, 2);
        }
        if (player.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get())) {
            SkulkCorruptionHandler.handleSkulkCorruption(player, inv, 3);
        }
        if (player.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get())) {
            SkulkCorruptionHandler.handleSkulkCorruption(player, inv, 4);
        }

        // Бонус: продление токсина на время катализатора
        SkulkCorruptionHandler.handleCatalyzerDurationBoost(player);
    }

    /**
     * level selects everything tier-specific here: which core conversion runs (none for 0), the
     * persistent-data key, the core placed when none is held, and the node tier and extra items
     * spawned.
     */
    private static void handleSkulkCorruption(ServerPlayer player, Inventory inv, int level) {
        // Conversion runs on every tick the effect is active, not only on the 400 gate, so a
        // lower-tier core picked up at any time is upgraded at once.
        if (level == 1) convertCore1ToCore2(player, inv);
        else if (level == 2) convertCore2ToCore3(player, inv);
        else if (level == 3) convertCore3ToCore4(player, inv);
        else if (level == 4) convertCore4ToCore5(player, inv);

        // The 200 and 20 gates below use the same f_19797_ counter. Because 400 is a multiple of
        // 200, on every tick that passes this gate the hunger step below reads the value written
        // here.
        if (player.f_19797_ % 400 == 0) { // каждые 20 секунд
            // Example: one CORE3 stack (10) plus four NODE1 stacks (1 each) scores 14. Stack size
            // does not matter, so a stack of 16 NODE1 still adds 1.
            int corruption = calculateCorruption(inv);
            String key = SkulkCorruptionHandler.getCorruptionKey(level);
            // This stored value is what the hunger step, handleCatalyzerDurationBoost and
            // syncCorruptionToClient read later, so it must be written before the sync call.
            player.getPersistentData().m_128405_(key, corruption);
            // синхронизация с клиентом
            syncCorruptionToClient(player);
            // When no core is found, the core for this level goes into the slot from
            // findInnerInventorySlot, or else into slot 9 + m_188503_(27). The stack already in
            // that slot is handed to m_7197_ first. The score was computed before this, so the new
            // core only counts from the next gate.
            boolean hasCore = hasAnyCore(inv);
            if (!hasCore) {
                int slot = findInnerInventorySlot(inv);
                if (slot == -1) {
                    slot = 9 + player.m_9236_().f_46441_.m_188503_(27);
                    ItemStack toDrop = inv.m_8020_(slot);
                    if (!toDrop.m_41619_()) {
                        player.m_7197_(toDrop.m_41777_(), true, false);
                    }
                }
                // getCoreForLevel gives tier level + 1; for example, level 3 places CORE4.
                ItemStack coreStack = SkulkCorruptionHandler.getCoreForLevel(level);
                inv.m_6836_(slot, coreStack);
                // The core totals are refreshed here because placing the core changed them.
                syncCoreCountsToNBT(player, inv);
            }
            // hasAnyCore is checked again after the placement, and nodes only spawn while a core
            // sits in f_35974_.
            if (hasAnyCore(inv)) {
                // Example: 14 gives ceil(1.4) = 2 nodes, 20 gives 2 and 21 gives 3. A score of 0
                // gives 0, so nothing spawns; the score can't go negative because every value is
                // at least 0.
                int nodesToSpawn = (int) Math.ceil(corruption / 10.0);
                if (nodesToSpawn > 0) {
                    if (level == 0) spawnSkulkNodesNormal(player, inv, nodesToSpawn);
                    else if (level == 1) spawnSkulkNodesConcentrated(player, inv, nodesToSpawn);
                    else if (level == 2) {
                        spawnSkulkNodesComposed(player, inv, nodesToSpawn);
                        // Level 2 needs a score strictly above 20, and spawnCatalyzerNode does
                        // nothing if a catalyzer is already held, so this level keeps at most one.
                        if (corruption > 20) spawnCatalyzerNode(player, inv);
                    }
                    else if (level == 3) {
                        spawnSkulkNodesToxin(player, inv, nodesToSpawn);
                        // count sums stack sizes. The local is raised after the first spawn so the
                        // second check sees it without scanning again. Examples: a score of 55
                        // with none held places two catalyzers; 30 places one; 50 with one held
                        // places one more.
                        int catalyzers = count(inv, ModItems.SKULK_CATALYZER_NODE.get());
                        if (corruption >= 20 && catalyzers < 1) {
                            spawnCatalyzerNodeToxin(player, inv);
                            catalyzers++;
                        }
                        if (corruption >= 50 && catalyzers < 2) {
                            spawnCatalyzerNodeToxin(player, inv);
                        }
                    }
                    else if (level == 4) {
                        spawnSkulkNodesConcentratedToxin(player, inv, nodesToSpawn);
                        // Level 4 applies the same two catalyzer thresholds and adds a sensor node
                        // at a score of 60.
                        handleConcentratedToxinSpecials(player, inv, corruption);
                    }
                }
            }
        }

        // --- Голод раз в 10 секунд ---
        if (player.f_19797_ % 200 == 0) {
            // This reads the value stored at the last 400 gate for this level, so between gates
            // hunger uses a score that may be up to 200 ticks old.
            String key = SkulkCorruptionHandler.getCorruptionKey(level);
            int corruption = player.getPersistentData().m_128451_(key);
            if (corruption > 0) {
                // Example: a stored 14 removes ceil(1.4) = 2 from m_38702_, and Math.max below
                // keeps the result from going under 0.
                int foodToRemove = (int) Math.ceil(corruption / 10.0);
                if (foodToRemove > 0) {
                    FoodData foodData = player.m_36324_();
                    int current = foodData.m_38702_();
                    int newFood = Math.max(0, current - foodToRemove);
                    foodData.m_38705_(newFood);
                }
            }
        }
    }

    /**
     * Runs on every 20th tick while at least one catalyzer node is in f_35974_. It extends exactly
     * one effect, chosen in this order: toxin, then concentrated toxin, then composed. The early
     * returns stop the lower ones even when the higher effect's stored score is 0. The extension
     * equals that effect's stored score; for example, a score of 14 adds 14 to m_19557_ every 20
     * ticks. The old instance is removed and a new one built with the summed value and the same
     * m_19564_.
     */
    private static void handleCatalyzerDurationBoost(ServerPlayer player) {
        if (player.f_19797_ % 20 != 0) return;

        int catalyzerCount = count(player.m_150109_(), ModItems.SKULK_CATALYZER_NODE.get());
        if (catalyzerCount == 0) return;

        MobEffectInstance toxin = player.m_21124_(ModEffects.SKULK_CORRUPTION_TOXIN.get());
        if (toxin != null) {
            int corruptionToxin = player.getPersistentData().m_128451_("SkulkCorruptionToxin");
            if (corruptionToxin > 0) {
                int ticksToAdd = corruptionToxin;
                int currentDuration = toxin.m_19557_();
                player.m_21195_(ModEffects.SKULK_CORRUPTION_TOXIN.get());
                player.m_7292_(new MobEffectInstance(ModEffects.SKULK_CORRUPTION_TOXIN.get(),
                        currentDuration + ticksToAdd, toxin.m_19564_()));
            }
            // Returning here, even when corruptionToxin is 0, means the concentrated toxin and
            // composed effects are never extended while the toxin effect is active.
            return;
        }

        MobEffectInstance concentratedToxin = player.m_21124_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get());
        if (concentratedToxin != null) {
            int corruptionConcentratedToxin = player.getPersistentData().m_128451_("SkulkCorruptionConcentratedToxin");
            if (corruptionConcentratedToxin > 0) {
                int ticksToAdd = corruptionConcentratedToxin;
                int currentDuration = concentratedToxin.m_19557_();
                player.m_21195_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get());
                player.m_7292_(new MobEffectInstance(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get(),
                        currentDuration + ticksToAdd, concentratedToxin.m_19564_()));
            }
            return;
        }

        MobEffectInstance composed = player.m_21124_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get());
        if (composed != null) {
            int corruptionComposed = player.getPersistentData().m_128451_("SkulkCorruptionComposed");
            if (corruptionComposed > 0) {
                int ticksToAdd = corruptionComposed;
                int currentDuration = composed.m_19557_();
                player.m_21195_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get());
                player.m_7292_(new MobEffectInstance(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get(),
                        currentDuration + ticksToAdd, composed.m_19564_()));
            }
        }
    }

    /**
     * Replaces every CORE1 stack in f_35974_, and the stack at f_35976_ index 0, with a new CORE2
     * stack of the same m_41613_ count. The replacement is built from item and count only, so
     * nothing else on the old stack is carried over.
     */
    private static void convertCore1ToCore2(ServerPlayer player, Inventory inv) {
        boolean changed = false;
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get())) {
                ItemStack core2 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE2.get(), stack.m_41613_());
                inv.f_35974_.set(i, core2);
                changed = true;
            }
        }
        // f_35976_ index 0 is handled separately because the loop above only walks f_35974_.
        ItemStack off = inv.f_35976_.get(0);
        if (!off.m_41619_() && off.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get())) {
            ItemStack core2 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE2.get(), off.m_41613_());
            inv.f_35976_.set(0, core2);
            changed = true;
        }
        // The totals are rewritten only when a stack was replaced. count() reads only f_35974_, so
        // a conversion at f_35976_ index 0 does not change the stored numbers.
        if (changed) syncCoreCountsToNBT(player, inv);
    }

    /**
     * Same replacement as the tier 1 step, turning CORE2 into CORE3 with counts kept. It runs on
     * the same tick as the tier 1 step when both effects are active.
     */
    private static void convertCore2ToCore3(ServerPlayer player, Inventory inv) {
        boolean changed = false;
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get())) {
                ItemStack core3 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE3.get(), stack.m_41613_());
                inv.f_35974_.set(i, core3);
                changed = true;
            }
        }
        ItemStack off = inv.f_35976_.get(0);
        if (!off.m_41619_() && off.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get())) {
            ItemStack core3 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE3.get(), off.m_41613_());
            inv.f_35976_.set(0, core3);
            changed = true;
        }
        if (changed) syncCoreCountsToNBT(player, inv);
    }

    /**
     * Same replacement, turning CORE3 into CORE4, in f_35974_ and at f_35976_ index 0.
     */
    private static void convertCore3ToCore4(ServerPlayer player, Inventory inv) {
        boolean changed = false;
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get())) {
                ItemStack core4 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE4.get(), stack.m_41613_());
                inv.f_35974_.set(i, core4);
                changed = true;
            }
        }
        ItemStack off = inv.f_35976_.get(0);
        if (!off.m_41619_() && off.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get())) {
            ItemStack core4 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE4.get(), off.m_41613_());
            inv.f_35976_.set(0, core4);
            changed = true;
        }
        if (changed) syncCoreCountsToNBT(player, inv);
    }

    /**
     * The last upgrade step, turning CORE4 into CORE5. CORE5 has no further conversion.
     */
    private static void convertCore4ToCore5(ServerPlayer player, Inventory inv) {
        boolean changed = false;
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get())) {
                ItemStack core5 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE5.get(), stack.m_41613_());
                inv.f_35974_.set(i, core5);
                changed = true;
            }
        }
        ItemStack off = inv.f_35976_.get(0);
        if (!off.m_41619_() && off.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get())) {
            ItemStack core5 = new ItemStack(ModItems.CORRUPTION_SKULK_CORE5.get(), off.m_41613_());
            inv.f_35976_.set(0, core5);
            changed = true;
        }
        if (changed) syncCoreCountsToNBT(player, inv);
    }

    /**
     * All five totals are rewritten together, each the sum of stack sizes of that tier in
     * f_35974_, so stale values for other tiers are overwritten too.
     */
    private static void syncCoreCountsToNBT(ServerPlayer player, Inventory inv) {
        CompoundTag nbt = player.getPersistentData();
        nbt.m_128405_(KEY_CORE1, count(inv, ModItems.CORRUPTION_SKULK_CORE1.get()));
        nbt.m_128405_(KEY_CORE2, count(inv, ModItems.CORRUPTION_SKULK_CORE2.get()));
        nbt.m_128405_(KEY_CORE3, count(inv, ModItems.CORRUPTION_SKULK_CORE3.get()));
        nbt.m_128405_(KEY_CORE4, count(inv, ModItems.CORRUPTION_SKULK_CORE4.get()));
        nbt.m_128405_(KEY_CORE5, count(inv, ModItems.CORRUPTION_SKULK_CORE5.get()));
    }

    /**
     * For each node, it uses the first slot from findInnerInventorySlot, or else the random slot 9
     * + m_188503_(27). The random fallback can land on any stack, including cores or catalyzers.
     */
    private static void spawnSkulkNodesNormal(ServerPlayer player, Inventory inv, int count) {
        for (int n = 0; n < count; n++) {
            int slot = findInnerInventorySlot(inv);
            if (slot == -1) {
                slot = 9 + player.m_9236_().f_46441_.m_188503_(27);
            }
            ItemStack existing = inv.m_8020_(slot);
            if (existing.m_41619_()) {
                inv.m_6836_(slot, new ItemStack(ModItems.SKULK_NODE1.get()));
            } else if (existing.m_150930_(ModItems.SKULK_NODE1.get()) && existing.m_41613_() < existing.m_41741_()) {
                existing.m_41769_(1);
            } else {
                player.m_7197_(existing.m_41777_(), true, false);
                inv.m_6836_(slot, new ItemStack(ModItems.SKULK_NODE1.get()));
            }
        }
    }

    /**
     * Replacement priority: an empty slot, then an ordinary item from findDisplaceableSlot, then a
     * NODE1 stack. If none exists, that iteration places nothing, so fewer than count nodes can
     * appear.
     */
    private static void spawnSkulkNodesConcentrated(ServerPlayer player, Inventory inv, int count) {
        for (int n = 0; n < count; n++) {
            int emptySlot = findInnerInventorySlot(inv);
            if (emptySlot != -1) {
                inv.m_6836_(emptySlot, new ItemStack(ModItems.SKULK_NODE2.get()));
                continue;
            }
            // The displaced stack is handed to m_7197_ before the slot is overwritten, so its
            // contents leave the inventory through that call rather than being deleted.
            int displaceable = findDisplaceableSlot(inv);
            if (displaceable != -1) {
                ItemStack toDrop = inv.m_8020_(displaceable);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(displaceable, new ItemStack(ModItems.SKULK_NODE2.get()));
                continue;
            }
            int node1Slot = findNode1Slot(inv);
            if (node1Slot != -1) {
                ItemStack toDrop = inv.m_8020_(node1Slot);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(node1Slot, new ItemStack(ModItems.SKULK_NODE2.get()));
            }
        }
    }

    /**
     * Same priority as the concentrated spawner, with NODE2 stacks added as a last target. It
     * never overwrites NODE3 or higher, cores, sensors or catalyzers.
     */
    private static void spawnSkulkNodesComposed(ServerPlayer player, Inventory inv, int count) {
        for (int n = 0; n < count; n++) {
            int emptySlot = findInnerInventorySlot(inv);
            if (emptySlot != -1) {
                inv.m_6836_(emptySlot, new ItemStack(ModItems.SKULK_NODE3.get()));
                continue;
            }
            int displaceable = findDisplaceableSlot(inv);
            if (displaceable != -1) {
                ItemStack toDrop = inv.m_8020_(displaceable);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(displaceable, new ItemStack(ModItems.SKULK_NODE3.get()));
                continue;
            }
            int node1Slot = findNode1Slot(inv);
            if (node1Slot != -1) {
                ItemStack toDrop = inv.m_8020_(node1Slot);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(node1Slot, new ItemStack(ModItems.SKULK_NODE3.get()));
                continue;
            }
            int node2Slot = findNode2Slot(inv);
            if (node2Slot != -1) {
                ItemStack toDrop = inv.m_8020_(node2Slot);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(node2Slot, new ItemStack(ModItems.SKULK_NODE3.get()));
            }
        }
    }

    /**
     * Extends the priority one tier further. After NODE1 and NODE2, the inline scan below takes
     * the lowest-index NODE3 stack.
     */
    private static void spawnSkulkNodesToxin(ServerPlayer player, Inventory inv, int count) {
        for (int n = 0; n < count; n++) {
            int emptySlot = findInnerInventorySlot(inv);
            if (emptySlot != -1) {
                inv.m_6836_(emptySlot, new ItemStack(ModItems.SKULK_NODE4.get()));
                continue;
            }
            int displaceable = findDisplaceableSlot(inv);
            if (displaceable != -1) {
                ItemStack toDrop = inv.m_8020_(displaceable);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(displaceable, new ItemStack(ModItems.SKULK_NODE4.get()));
                continue;
            }
            int node1Slot = findNode1Slot(inv);
            if (node1Slot != -1) {
                ItemStack toDrop = inv.m_8020_(node1Slot);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(node1Slot, new ItemStack(ModItems.SKULK_NODE4.get()));
                continue;
            }
            int node2Slot = findNode2Slot(inv);
            if (node2Slot != -1) {
                ItemStack toDrop = inv.m_8020_(node2Slot);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(node2Slot, new ItemStack(ModItems.SKULK_NODE4.get()));
                continue;
            }
            // The scan covers the same index range, 9 to 35, as the find helpers. It stops at the
            // first match, so one NODE3 stack is replaced per iteration.
            for (int i = 9; i <= 35; i++) {
                ItemStack stack = inv.m_8020_(i);
                if (!stack.m_41619_() && stack.m_150930_(ModItems.SKULK_NODE3.get())) {
                    ItemStack toDrop = inv.m_8020_(i);
                    player.m_7197_(toDrop.m_41777_(), true, false);
                    inv.m_6836_(i, new ItemStack(ModItems.SKULK_NODE4.get()));
                    break;
                }
            }
        }
    }

    /**
     * The top tier goes down the whole ladder: empty slot, ordinary item, NODE1, NODE2, NODE3,
     * then NODE4. It never replaces existing NODE5 stacks.
     */
    private static void spawnSkulkNodesConcentratedToxin(ServerPlayer player, Inventory inv, int count) {
        for (int n = 0; n < count; n++) {
            int emptySlot = findInnerInventorySlot(inv);
            if (emptySlot != -1) {
                inv.m_6836_(emptySlot, new ItemStack(ModItems.SKULK_NODE5.get()));
                continue;
            }
            int displaceable = findDisplaceableSlot(inv);
            if (displaceable != -1) {
                ItemStack toDrop = inv.m_8020_(displaceable);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(displaceable, new ItemStack(ModItems.SKULK_NODE5.get()));
                continue;
            }
            int slot = findNode1Slot(inv);
            if (slot != -1) {
                ItemStack toDrop = inv.m_8020_(slot);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(slot, new ItemStack(ModItems.SKULK_NODE5.get()));
                continue;
            }
            slot = findNode2Slot(inv);
            if (slot != -1) {
                ItemStack toDrop = inv.m_8020_(slot);
                player.m_7197_(toDrop.m_41777_(), true, false);
                inv.m_6836_(slot, new ItemStack(ModItems.SKULK_NODE5.get()));
                continue;
            }
            for (int i = 9; i <= 35; i++) {
                ItemStack stack = inv.m_8020_(i);
                if (!stack.m_41619_() && stack.m_150930_(ModItems.SKULK_NODE3.get())) {
                    ItemStack toDrop = inv.m_8020_(i);
                    player.m_7197_(toDrop.m_41777_(), true, false);
                    inv.m_6836_(i, new ItemStack(ModItems.SKULK_NODE5.get()));
                    // slot doubles as a found flag. It is -1 after findNode2Slot fails and is set
                    // to i here, so the NODE4 scan below only runs when no NODE3 was replaced.
                    slot = i;
                    break;
                }
            }
            if (slot != -1) continue;
            for (int i = 9; i <= 35; i++) {
                ItemStack stack = inv.m_8020_(i);
                if (!stack.m_41619_() && stack.m_150930_(ModItems.SKULK_NODE4.get())) {
                    ItemStack toDrop = inv.m_8020_(i);
                    player.m_7197_(toDrop.m_41777_(), true, false);
                    inv.m_6836_(i, new ItemStack(ModItems.SKULK_NODE5.get()));
                    break;
                }
            }
        }
    }

    /**
     * Ensures at most one catalyzer for level 2. With no empty slot, the random slot's stack is
     * handed to m_7197_ and overwritten whatever it holds.
     */
    private static void spawnCatalyzerNode(ServerPlayer player, Inventory inv) {
        int catalyzerCount = count(inv, ModItems.SKULK_CATALYZER_NODE.get());
        if (catalyzerCount >= 1) return;
        int slot = findInnerInventorySlot(inv);
        if (slot == -1) {
            slot = 9 + player.m_9236_().f_46441_.m_188503_(27);
            ItemStack toDrop = inv.m_8020_(slot);
            if (!toDrop.m_41619_()) player.m_7197_(toDrop.m_41777_(), true, false);
        }
        inv.m_6836_(slot, new ItemStack(ModItems.SKULK_CATALYZER_NODE.get()));
    }

    /**
     * This variant does not check the count itself; callers do. Its order is: an empty slot, then
     * the lowest-index node of any tier, then an ordinary item, then a random slot. Nodes are
     * taken before ordinary items, the reverse of the node spawners.
     */
    private static void spawnCatalyzerNodeToxin(ServerPlayer player, Inventory inv) {
        int emptySlot = findInnerInventorySlot(inv);
        if (emptySlot != -1) {
            inv.m_6836_(emptySlot, new ItemStack(ModItems.SKULK_CATALYZER_NODE.get()));
            return;
        }
        // The first match by index wins, so a NODE5 at slot 9 is replaced before a NODE1 at slot
        // 20.
        for (int i = 9; i <= 35; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && (stack.m_150930_(ModItems.SKULK_NODE1.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE2.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE3.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE4.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE5.get()))) {
                player.m_7197_(stack.m_41777_(), true, false);
                inv.m_6836_(i, new ItemStack(ModItems.SKULK_CATALYZER_NODE.get()));
                return;
            }
        }
        int displaceable = findDisplaceableSlot(inv);
        if (displaceable != -1) {
            ItemStack toDrop = inv.m_8020_(displaceable);
            player.m_7197_(toDrop.m_41777_(), true, false);
            inv.m_6836_(displaceable, new ItemStack(ModItems.SKULK_CATALYZER_NODE.get()));
            return;
        }
        int slot = 9 + player.m_9236_().f_46441_.m_188503_(27);
        ItemStack toDrop = inv.m_8020_(slot);
        if (!toDrop.m_41619_()) player.m_7197_(toDrop.m_41777_(), true, false);
        inv.m_6836_(slot, new ItemStack(ModItems.SKULK_CATALYZER_NODE.get()));
    }

    /**
     * Example: a score of 65 with no catalyzer and no sensor places two catalyzers and then one
     * sensor. Each placement scans the slots again, so it sees the slots filled by the earlier
     * one.
     */
    private static void handleConcentratedToxinSpecials(ServerPlayer player, Inventory inv, int corruption) {
        int catalyzers = count(inv, ModItems.SKULK_CATALYZER_NODE.get());
        if (corruption >= 20 && catalyzers < 1) {
            spawnCatalyzerNodeToxin(player, inv);
            catalyzers++;
        }
        if (corruption >= 50 && catalyzers < 2) {
            spawnCatalyzerNodeToxin(player, inv);
        }
        int sensors = count(inv, ModItems.SKULK_SENSOR_NODE.get());
        if (corruption >= 60 && sensors < 1) {
            spawnSkulkSensorNode(player, inv);
        }
    }

    /**
     * Same order as the catalyzer variant, but with no random fallback. If slots 9 to 35 hold only
     * cores, sensors and catalyzers, nothing is placed, and the next qualifying gate tries again.
     */
    private static void spawnSkulkSensorNode(ServerPlayer player, Inventory inv) {
        int emptySlot = findInnerInventorySlot(inv);
        if (emptySlot != -1) {
            inv.m_6836_(emptySlot, new ItemStack(ModItems.SKULK_SENSOR_NODE.get()));
            return;
        }
        for (int i = 9; i <= 35; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && (stack.m_150930_(ModItems.SKULK_NODE1.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE2.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE3.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE4.get()) ||
                    stack.m_150930_(ModItems.SKULK_NODE5.get()))) {
                player.m_7197_(stack.m_41777_(), true, false);
                inv.m_6836_(i, new ItemStack(ModItems.SKULK_SENSOR_NODE.get()));
                return;
            }
        }
        int displaceable = findDisplaceableSlot(inv);
        if (displaceable != -1) {
            ItemStack toDrop = inv.m_8020_(displaceable);
            player.m_7197_(toDrop.m_41777_(), true, false);
            inv.m_6836_(displaceable, new ItemStack(ModItems.SKULK_SENSOR_NODE.get()));
        }
    }

    /**
     * These strings also appear as literals in syncCorruptionToClient and
     * handleCatalyzerDurationBoost, so renaming a key means changing it in all three places.
     * Levels outside 0 to 4 share the level 0 key.
     */
    private static String getCorruptionKey(int level) {
        return switch (level) {
            case 0 -> "SkulkCorruption";
            case 1 -> "SkulkCorruptionConcentrated";
            case 2 -> "SkulkCorruptionComposed";
            case 3 -> "SkulkCorruptionToxin";
            case 4 -> "SkulkCorruptionConcentratedToxin";
            default -> "SkulkCorruption";
        };
    }

    /**
     * Levels outside 0 to 4 fall back to CORE1, the same as level 0.
     */
    private static ItemStack getCoreForLevel(int level) {
        return switch (level) {
            case 0 -> new ItemStack(ModItems.CORRUPTION_SKULK_CORE1.get());
            case 1 -> new ItemStack(ModItems.CORRUPTION_SKULK_CORE2.get());
            case 2 -> new ItemStack(ModItems.CORRUPTION_SKULK_CORE3.get());
            case 3 -> new ItemStack(ModItems.CORRUPTION_SKULK_CORE4.get());
            case 4 -> new ItemStack(ModItems.CORRUPTION_SKULK_CORE5.get());
            default -> new ItemStack(ModItems.CORRUPTION_SKULK_CORE1.get());
        };
    }

    /**
     * Adds each stack's value once, whatever its size, and only for stacks in f_35974_.
     */
    private static int calculateCorruption(Inventory inv) {
        int corruption = 0;
        for (ItemStack stack : inv.f_35974_) {
            if (stack.m_41619_()) continue;
            corruption += getCorruptionValue(stack);
        }
        return corruption;
    }

    /**
     * Cores score 5 to 20 and nodes 1 to 5 by tier, sensors 3 and catalyzers 8, and any other item
     * 0. Example: CORE5, one CATALYZER stack and two NODE5 stacks give 20 + 8 + 5 + 5 = 38, which
     * means 4 nodes per 400 gate and 4 food per 200 gate.
     */
    private static int getCorruptionValue(ItemStack stack) {
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get())) return 5;
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get())) return 7;
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get())) return 10;
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get())) return 15;
        if (stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE5.get())) return 20;
        if (stack.m_150930_(ModItems.SKULK_NODE1.get())) return 1;
        if (stack.m_150930_(ModItems.SKULK_NODE2.get())) return 2;
        if (stack.m_150930_(ModItems.SKULK_NODE3.get())) return 3;
        if (stack.m_150930_(ModItems.SKULK_NODE4.get())) return 4;
        if (stack.m_150930_(ModItems.SKULK_NODE5.get())) return 5;
        if (stack.m_150930_(ModItems.SKULK_SENSOR_NODE.get())) return 3;
        if (stack.m_150930_(ModItems.SKULK_CATALYZER_NODE.get())) return 8;
        return 0;
    }

    /**
     * Only f_35974_ is scanned. A core held only at f_35976_ index 0 does not count, so the
     * handler still places another core.
     */
    private static boolean hasAnyCore(Inventory inv) {
        for (ItemStack stack : inv.f_35974_) {
            if (stack.m_41619_()) continue;
            if (isCore(stack)) return true;
        }
        return false;
    }

    private static boolean isCore(ItemStack stack) {
        return stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE1.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE2.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE3.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE4.get()) ||
                stack.m_150930_(ModItems.CORRUPTION_SKULK_CORE5.get());
    }

    /**
     * Unlike calculateCorruption, this sums m_41613_ sizes, so two stacks of 3 catalyzers count as
     * 6.
     */
    private static int count(Inventory inv, Item item) {
        int total = 0;
        for (ItemStack stack : inv.f_35974_) {
            if (!stack.m_41619_() && stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    /**
     * Returns the lowest index from 9 to 35 whose stack passes m_41619_, or -1. Indexes below 9
     * are never chosen by any spawner in this class.
     */
    private static int findInnerInventorySlot(Inventory inv) {
        for (int i = 9; i <= 35; i++) {
            if (inv.m_8020_(i).m_41619_()) return i;
        }
        return -1;
    }

    /**
     * Returns the lowest index from 9 to 35 holding an ordinary item, meaning no node, core,
     * sensor or catalyzer, or -1. Spawners use this to decide which player items get pushed out
     * first.
     */
    private static int findDisplaceableSlot(Inventory inv) {
        for (int i = 9; i <= 35; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && !isAnyNode(stack) && !isCore(stack) &&
                    !stack.m_150930_(ModItems.SKULK_SENSOR_NODE.get()) &&
                    !stack.m_150930_(ModItems.SKULK_CATALYZER_NODE.get())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lowest index from 9 to 35 holding NODE1, or -1; a lower-tier node found here is what higher
     * tiers overwrite.
     */
    private static int findNode1Slot(Inventory inv) {
        for (int i = 9; i <= 35; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.SKULK_NODE1.get())) return i;
        }
        return -1;
    }

    /**
     * Lowest index from 9 to 35 holding NODE2, or -1.
     */
    private static int findNode2Slot(Inventory inv) {
        for (int i = 9; i <= 35; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.SKULK_NODE2.get())) return i;
        }
        return -1;
    }

    /**
     * Sensors and catalyzers are not included here, so findDisplaceableSlot tests them separately.
     */
    private static boolean isAnyNode(ItemStack stack) {
        return stack.m_150930_(ModItems.SKULK_NODE1.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE2.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE3.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE4.get()) ||
                stack.m_150930_(ModItems.SKULK_NODE5.get());
    }
    /**
     * All five keys are read and sent together, so clients get every level's score even when only
     * one was just updated. The packet also carries m_19879_ from the player.
     * TRACKING_ENTITY_AND_SELF sends it to the player and to every client tracking that player.
     */
    private static void syncCorruptionToClient(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();

        int corruption = nbt.m_128451_("SkulkCorruption");
        int corruptionConcentrated = nbt.m_128451_("SkulkCorruptionConcentrated");
        int corruptionComposed = nbt.m_128451_("SkulkCorruptionComposed");
        int corruptionToxin = nbt.m_128451_("SkulkCorruptionToxin");
        int corruptionConcentratedToxin = nbt.m_128451_("SkulkCorruptionConcentratedToxin");

        SyncCorruptionPacket packet =
                new SyncCorruptionPacket(
                        player.m_19879_(),
                        corruption,
                        corruptionConcentrated,
                        corruptionComposed,
                        corruptionToxin,
                        corruptionConcentratedToxin
                );

        NetworkHandler.INSTANCE.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                packet
        );
    }


}
