/*
 * Detects a totem use caused by damage that isCoreRemovalDeath accepts, then on the following END
 * tick re-applies the player's mapped infections and returns one core. onTotemUse passes the
 * damage source's m_19385_() id to isCoreRemovalDeath, copies every active effect found in
 * EFFECT_TO_CORE_MAP, and queues them with one core item; onPlayerTick drains that queue. The
 * queue is a static map keyed by m_20148_(), holding at most one entry per player, and both
 * handlers act only when m_9236_().f_46443_ is false.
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TotemCorePunishmentHandler {
    /**
     * A newer entry for the same player replaces an older one; each entry is removed when applied.
     */
    private static final Map<UUID, PunishmentData> PUNISHMENT_QUEUE = new HashMap<>();

    private record PunishmentData(List<MobEffectInstance> effectsToRestore, Item coreToGive) {}
    private static final Map<MobEffect, Item> EFFECT_TO_CORE_MAP = new HashMap<>();
    private static boolean MAP_INITIALIZED = false;

    private static void initMap() {
        if (MAP_INITIALIZED) return;

        EFFECT_TO_CORE_MAP.put(ModEffects.SKULK_CORRUPTION_POISON.get(), ModItems.CORRUPTION_SKULK_CORE1.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(), ModItems.CORRUPTION_SKULK_CORE2.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get(), ModItems.CORRUPTION_SKULK_CORE3.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.SKULK_CORRUPTION_TOXIN.get(), ModItems.CORRUPTION_SKULK_CORE4.get());
        EFFECT_TO_CORE_MAP.put(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get(), ModItems.CORRUPTION_SKULK_CORE5.get());

        MAP_INITIALIZED = true;
    }

    @SubscribeEvent
    public static void onTotemUse(LivingUseTotemEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().f_46443_) return;
            // Must run before isCoreRemovalDeath, which reads the map's keys and values and would
            // return false on an empty map.
            initMap();
            boolean causedByCoreRemoval = isCoreRemovalDeath(player, event.getSource().m_19385_());

            if (causedByCoreRemoval) {
                List<MobEffectInstance> effectsToSave = new ArrayList<>();
                Item coreToReturn = null;
                for (MobEffectInstance instance : player.m_21220_()) {
                    MobEffect effect = instance.m_19544_();
                    if (EFFECT_TO_CORE_MAP.containsKey(effect)) {
                        effectsToSave.add(new MobEffectInstance(instance));
                        // When several mapped infections are active, all are saved, but
                        // coreToReturn ends as the core of the last one met, so only one core
                        // comes back. Example: infections for CORE1 and CORE4, met in that order,
                        // return CORE4.
                        coreToReturn = EFFECT_TO_CORE_MAP.get(effect);
                    }
                }
                // Stays null only when the loop found no mapped infection.
                if (coreToReturn != null) {
                    PUNISHMENT_QUEUE.put(player.m_20148_(), new PunishmentData(effectsToSave, coreToReturn));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            UUID id = event.player.m_20148_();

            if (PUNISHMENT_QUEUE.containsKey(id)) {
                // Removing before applying makes each queued entry take effect once.
                PunishmentData data = PUNISHMENT_QUEUE.remove(id);
                Player player = event.player;

                // These are the copies made in onTotemUse and are applied as they are.
                for (MobEffectInstance instance : data.effectsToRestore) {
                    player.m_7292_(instance);
                }
                ItemStack coreStack = new ItemStack(data.coreToGive);
                ItemStack currentChest = player.m_6844_(EquipmentSlot.CHEST);

                // Put the core back into the chest slot if free, otherwise into the inventory or on the ground
                if (currentChest.m_41619_()) {
                    player.m_8061_(EquipmentSlot.CHEST, coreStack);
                } else {
                    if (!player.m_150109_().m_36054_(coreStack)) {
                        player.m_36176_(coreStack, false);
                    }
                }
            }
        }
    }

    // Death counts as caused by core removal when the damage type fits, an infection is active and no core is worn
    private static boolean isCoreRemovalDeath(Player player, String damageTypeId) {
        // Example: "magic" passes this check, while any other id, such as "fall", returns false at
        // once.
        if (!damageTypeId.equals("core_removal") && !damageTypeId.equals("magic")) return false;

        boolean hasEffect = false;
        for (MobEffect effect : EFFECT_TO_CORE_MAP.keySet()) {
            // Any one active infection from the map is enough.
            if (player.m_21023_(effect)) {
                hasEffect = true;
                break;
            }
        }

        boolean hasCoreEquipped = false;
        Item equippedItem = player.m_6844_(EquipmentSlot.CHEST).m_41720_();
        // containsValue tests the chest item against all five cores. Example: wearing CORE3 makes
        // the method return false.
        if (EFFECT_TO_CORE_MAP.containsValue(equippedItem)) {
            hasCoreEquipped = true;
        }

        return hasEffect && !hasCoreEquipped;
    }
}
