/*
 * Watches each player's count of corruption skulk core items and, when a totem is used shortly
 * after that count drops, re-applies the infection that was active at the drop and hands one core
 * back. At the START phase of each player tick, onPlayerTickMonitor compares the current core
 * count with the previous tick's count. On a drop, it stores the world time from m_46467_() and a
 * copy of the first mapped infection it meets. onTotemUse reads those two maps and queues a
 * PunishmentData, which onPlayerTickPunish applies and removes at the next END phase. All
 * per-player state lives in static maps keyed by the player's m_20148_(), and every handler acts
 * only when m_9236_().f_46443_ is false.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TotemCheaterHandler {

    /**
     * Value of m_46467_() at the player's most recent core count drop; onTotemUse treats a missing
     * entry as 0.
     */
    private static final Map<UUID, Long> LAST_CORE_LOSS_TIME = new HashMap<>();
    /**
     * Core count seen at the player's last START tick; onPlayerTickPunish also overwrites it after
     * handing a core back.
     */
    private static final Map<UUID, Integer> PREVIOUS_CORE_COUNT = new HashMap<>();
    /**
     * Copy of the infection active at the last drop, cleared at each new drop and again when a
     * punishment is applied.
     */
    private static final Map<UUID, MobEffectInstance> LAST_KNOWN_INFECTION = new HashMap<>();
    /**
     * At most one pending punishment per player; a second totem use before the END tick replaces
     * the first entry.
     */
    private static final Map<UUID, PunishmentData> PUNISHMENT_QUEUE = new HashMap<>();

    private record PunishmentData(MobEffectInstance effectToRestore, Item coreToGive) {}

    /**
     * Filled only by initMap; until then every lookup misses and isCore returns false for every
     * item.
     */
    private static final Map<MobEffect, Item> EFFECT_TO_CORE_MAP = new HashMap<>();
    private static final List<Item> ALL_CORES = new ArrayList<>();
    private static boolean MAP_INITIALIZED = false;

    /**
     * The MAP_INITIALIZED guard makes the registry .get() calls run once, lazily, on the first
     * monitored tick.
     */
    private static void initMap() {
        if (MAP_INITIALIZED) return;

        EFFECT_TO_CORE_MAP.put(ModEffects.SKULK_CORRUPTION_POISON.get(), ModItems.CORRUPTION_SKULK_CORE1.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(), ModItems.CORRUPTION_SKULK_CORE2.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get(), ModItems.CORRUPTION_SKULK_CORE3.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.SKULK_CORRUPTION_TOXIN.get(), ModItems.CORRUPTION_SKULK_CORE4.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get(), ModItems.CORRUPTION_SKULK_CORE5.get());

        ALL_CORES.add(ModItems.CORRUPTION_SKULK_CORE1.get());
        ALL_CORES.add(ModItems.CORRUPTION_SKULK_CORE2.get());
        ALL_CORES.add(ModItems.CORRUPTION_SKULK_CORE3.get());
        ALL_CORES.add(ModItems.CORRUPTION_SKULK_CORE4.get());
        ALL_CORES.add(ModItems.CORRUPTION_SKULK_CORE5.get());

        MAP_INITIALIZED = true;
    }

    @SubscribeEvent
    public static void onPlayerTickMonitor(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.START && !event.player.m_9236_().f_46443_) {
            Player player = event.player;
            initMap();

            int currentCount = countCoresInInventory(player);
            // Defaulting to the current count means a player's first monitored tick never counts
            // as a drop. Example: previous 2 and current 1 enter the branch below; previous 1 and
            // current 3 do not.
            int previousCount = PREVIOUS_CORE_COUNT.getOrDefault(player.m_20148_(), currentCount);

            // A core left the inventory: remember when, and which infection was active at that moment
            if (currentCount < previousCount) {
                long time = player.m_9236_().m_46467_();
                LAST_CORE_LOSS_TIME.put(player.m_20148_(), time);

                // Only the first mapped infection is saved. A copy is stored so later changes to
                // the live effect do not alter it; one saved at an earlier loss is dropped first.
                LAST_KNOWN_INFECTION.remove(player.m_20148_());
                for (MobEffectInstance effect : player.m_21220_()) {
                    if (EFFECT_TO_CORE_MAP.containsKey(effect.m_19544_())) {
                        LAST_KNOWN_INFECTION.put(player.m_20148_(), new MobEffectInstance(effect));
                        break;
                    }
                }
            }
            // Stored on every tick, so a drop is detected only once, on the tick it happens.
            PREVIOUS_CORE_COUNT.put(player.m_20148_(), currentCount);
        }
    }

    @SubscribeEvent
    public static void onTotemUse(LivingUseTotemEvent event) {
        // EFFECT_TO_CORE_MAP is filled only by initMap, which this handler does not call, so a
        // core can be found only after onPlayerTickMonitor has run at least once.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().f_46443_) return;

            long now = player.m_9236_().m_46467_();
            long lastLoss = LAST_CORE_LOSS_TIME.getOrDefault(player.m_20148_(), 0L);
            // Example: a loss at 1000 and a totem at 1008 give 8, which queues a punishment; a
            // totem at 1011 gives 11, and nothing happens.
            long diff = now - lastLoss;

            // Totem popped within 10 ticks of losing a core
            if (diff <= 10) {
                MobEffectInstance savedEffect = LAST_KNOWN_INFECTION.get(player.m_20148_());
                // Null when no mapped infection was active at the drop, or after a punishment has
                // already consumed it.
                if (savedEffect != null) {
                    Item coreToReturn = EFFECT_TO_CORE_MAP.get(savedEffect.m_19544_());

                    if (coreToReturn != null) {
                        PUNISHMENT_QUEUE.put(player.m_20148_(), new PunishmentData(savedEffect, coreToReturn));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTickPunish(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            UUID id = event.player.m_20148_();

            if (PUNISHMENT_QUEUE.containsKey(id)) {
                PunishmentData data = PUNISHMENT_QUEUE.remove(id);
                Player player = event.player;

                // Dropping the saved infection means a second totem within the same window finds
                // nothing to queue.
                LAST_KNOWN_INFECTION.remove(id);

                // Applies a new instance built from the saved copy, carrying the duration and
                // amplifier it had at the drop.
                player.m_7292_(new MobEffectInstance(data.effectToRestore));

                ItemStack coreStack = new ItemStack(data.coreToGive);

                // When m_36054_ returns false, the stack is passed to m_36176_ instead.
                if (!player.m_150109_().m_36054_(coreStack)) {
                    player.m_36176_(coreStack, false);
                }

                // The baseline now includes the returned core, so removing it again later
                // registers as a fresh drop.
                int newCount = countCoresInInventory(player);
                PREVIOUS_CORE_COUNT.put(id, newCount);
            }
        }
    }

    /**
     * Counts items, not stacks, across f_35974_, the armour slots and f_35976_, so a stack of 3
     * cores adds 3.
     */
    private static int countCoresInInventory(Player player) {
        int count = 0;
        Inventory inv = player.m_150109_();

        for (ItemStack stack : inv.f_35974_) {
            if (!stack.m_41619_() && isCore(stack.m_41720_())) {
                count += stack.m_41613_();
            }
        }

        // Slots 36 to 39 are the worn armour, where a core may sit on the chest.
        for (int i = 36; i < 40; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && isCore(stack.m_41720_())) {
                count += stack.m_41613_();
            }
        }

        for (ItemStack stack : inv.f_35976_) {
            if (!stack.m_41619_() && isCore(stack.m_41720_())) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * A linear scan of the five cores; the list is empty until initMap runs, so counts come out 0
     * before the first monitored tick.
     */
    private static boolean isCore(Item item) {
        return ALL_CORES.contains(item);
    }
}
