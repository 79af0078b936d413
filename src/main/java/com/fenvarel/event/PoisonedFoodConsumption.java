/*
 * When a living entity finishes using an item on the server, reads the string list PoisonEffects
 * from the item's tag and applies one poison tier per distinct id. Repeats of an id raise its
 * tier, up to 5. The tier chooses the effect from that id's five-step ladder and also sets the
 * duration. handleEffectHierarchy then keeps one effect per ladder on the target: a stronger
 * effect already present blocks the new one, and weaker ones are replaced by it.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class PoisonedFoodConsumption {

    /**
     * These ids get 2400 ticks at tier 5 instead of 6000.
     */
    private static final Set<String> REDUCED_DURATION_IDS = Set.of("poison", "paralyzing", "hallucinogen");
    private static final String TAG_LIST = "PoisonEffects";

    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        ItemStack stack = event.getItem();
        // Items with no tag, or with a tag that lacks the list, are ignored.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(TAG_LIST)) return;

        LivingEntity target = event.getEntity();
        // Type 8 is the NBT string tag type, so the list is read as strings.
        ListTag list = stack.m_41783_().m_128437_(TAG_LIST, 8);
        Map<String, Integer> counts = new HashMap<>();

        // Counts repeats. For example, [poison, poison, wither] gives poison = 2 and wither = 1.
        for (int i = 0; i < list.size(); i++) {
            String id = list.m_128778_(i);
            counts.put(id, counts.getOrDefault(id, 0) + 1);
        }

        // HashMap iteration order is unspecified, so the order in which different ids are applied
        // is not fixed.
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            String poisonId = entry.getKey();
            int stacks = entry.getValue();
            // Tier is at least 1, since every counted id appears once or more. Seven copies still
            // give tier 5.
            int tier = Math.min(stacks, 5);
            int baseDuration = 3000;
            int finalDuration;

            // Tiers 1 to 4 all get 3000 ticks. Only tier 5 changes this: 2400 for the reduced ids,
            // 6000 for the others.
            if (tier >= 5 && REDUCED_DURATION_IDS.contains(poisonId)) {
                finalDuration = 2400;
            } else if (tier >= 5) {
                finalDuration = 6000;
            } else {
                finalDuration = baseDuration;
            }

            applySpecificPoison(target, poisonId, tier, finalDuration);
        }
    }

    private static void applySpecificPoison(LivingEntity target, String id, int tier, int duration) {
        // Each case passes its five effects weakest first. An id not listed here matches no case
        // and applies nothing.
        switch (id) {
            case "poison":
                handleEffectHierarchy(target, tier, duration,
                        MobEffects.f_19614_,
                        ModEffects.CONCENTRATED_POISON.get(),
                        ModEffects.COMPOSED_POISON.get(),
                        ModEffects.CONCENTRATED_TOXIN.get(),
                        ModEffects.COMPOSED_TOXIN.get()
                );
                break;
            case "paralyzing":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.PARALYZING_POISON.get(),
                        ModEffects.CONCENTRATED_PARALYZING_POISON.get(),
                        ModEffects.PARALYZING_TOXINE.get(),
                        ModEffects.CONCENTRATED_PARALYZING_TOXIN.get(),
                        ModEffects.PARALYZING_NEUROTOXIN.get()
                );
                break;
            case "anticoagulant":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.ANTICOAGULANT_POISON.get(),
                        ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get(),
                        ModEffects.COMPOSED_ANTICOAGULANT_POISON.get(),
                        ModEffects.ANTICOAGULANT_TOXIN.get(),
                        ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get()
                );
                break;
            case "hallucinogen":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.HALLUCINOGEN_POISON.get(),
                        ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get(),
                        ModEffects.HALLUCINOGEN_TOXIN.get(),
                        ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get(),
                        ModEffects.HALLUCINOGEN_NEUROTOXIN.get()
                );
                break;
            case "wither":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.WITHER_POISON.get(),
                        ModEffects.CONCENTRATED_WITHER_POISON.get(),
                        ModEffects.COMPOSED_WITHER_POISON.get(),
                        ModEffects.WITHER_TOXIN.get(),
                        ModEffects.CONCENTRATED_WITHER_TOXIN.get()
                );
                break;
            case "infernal":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.INFERNAL_POISON.get(),
                        ModEffects.CONCENTRATED_INFERNAL_POISON.get(),
                        ModEffects.COMPOSED_INFERNAL_POISON.get(),
                        ModEffects.INFERNAL_TOXIN.get(),
                        ModEffects.CONCENTRATED_INFERNAL_TOXIN.get()
                );
                // Called with the duration divided by 20: 3000 ticks gives 150, and a tier-5 6000
                // gives 300.
                target.m_20254_(duration / 20);
                break;
            case "ender":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.ENDER_POISON.get(),
                        ModEffects.CONCENTRATED_ENDER_POISON.get(),
                        ModEffects.COMPOSED_ENDER_POISON.get(),
                        ModEffects.ENDER_TOXIN.get(),
                        ModEffects.CONCENTRATED_ENDER_TOXIN.get()
                );
                break;
            case "oceanic":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.OCEANIC_POISON.get(),
                        ModEffects.CONCENTRATED_OCEANIC_POISON.get(),
                        ModEffects.COMPOSED_OCEANIC_POISON.get(),
                        ModEffects.OCEANIC_TOXIN.get(),
                        ModEffects.CONCENTRATED_OCEANIC_TOXIN.get()
                );
                break;
            case "skulk":
                handleEffectHierarchy(target, tier, duration,
                        ModEffects.SKULK_CORRUPTION_POISON.get(),
                        ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(),
                        ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get(),
                        ModEffects.SKULK_CORRUPTION_TOXIN.get(),
                        ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get()
                );
                break;
        }
    }

    private static void handleEffectHierarchy(LivingEntity entity, int tier, int duration, MobEffect... hierarchy) {
        if (tier <= 0 || hierarchy.length == 0) return;

        // The tier chooses the ladder index: tier 2 gives index 1, and tiers above the ladder
        // length are clamped to the last entry.
        int targetIndex = Math.min(tier, hierarchy.length) - 1;
        MobEffect targetEffect = hierarchy[targetIndex];

        // Scans from weakest to strongest. Finding a stronger effect ends the call without adding
        // anything, but weaker ones met earlier in the scan have already been removed by then. An
        // existing target effect is neither removed nor stops the add below.
        for (int i = 0; i < hierarchy.length; i++) {
            MobEffect checking = hierarchy[i];
            if (entity.m_21023_(checking)) {
                if (i > targetIndex) return;
                if (i < targetIndex) entity.m_21195_(checking);
            }
        }

        // The amplifier here is 0 every time, so strength comes only from which ladder entry was
        // chosen.
        entity.m_7292_(new MobEffectInstance(targetEffect, duration, 0));
    }
}
