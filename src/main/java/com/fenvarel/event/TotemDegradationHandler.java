/*
 * Queues a one-tier weaker set of the player's effects when a totem is used, following
 * DEGRADATION_MAP from each higher effect to its lower one. onTotemUse builds a list of new effect
 * instances and stores it in RESTORE_QUEUE; onPlayerTick applies and removes that list at the next
 * END phase. A mapped effect comes back as its lower effect at half duration with the same
 * amplifier. Within 60000 ms of the last degradation, every effect isModEffect accepts comes back
 * unchanged instead. State is held in static maps keyed by m_20148_(), and both handlers act only
 * when m_9236_().f_46443_ is false.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TotemDegradationHandler {

    /**
     * Holds, per player, the list built by the last non-empty onTotemUse, removed once applied.
     */
    private static final Map<UUID, List<MobEffectInstance>> RESTORE_QUEUE = new HashMap<>();

    /**
     * Maps each higher tier to the next lower one, so a chain steps down one link per totem:
     * ABSOLUTE_ASCENSION becomes PURE_ASCENSION, and only a later totem turns it into
     * COMPOSED_ASCENSION. Two keys can share a lower effect; PARALYZING_NEUROTOXIN and
     * CONCENTRATED_PARALYZING_TOXIN both give PARALYZING_TOXINE.
     */
    private static final Map<MobEffect, MobEffect> DEGRADATION_MAP = new HashMap<>();
    private static boolean MAP_INITIALIZED = false;

    private static void initMap() {
        if (MAP_INITIALIZED) return;
        addDegradation(ModEffects.COMPOSED_POISON.get(), ModEffects.CONCENTRATED_POISON.get());
        addDegradation(ModEffects.COMPOSED_TOXIN.get(), ModEffects.CONCENTRATED_TOXIN.get());
        addDegradation(ModEffects.PARALYZING_NEUROTOXIN.get(), ModEffects.PARALYZING_TOXINE.get());
        addDegradation(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get(), ModEffects.PARALYZING_TOXINE.get());
        addDegradation(ModEffects.CONCENTRATED_PARALYZING_POISON.get(), ModEffects.PARALYZING_POISON.get());
        addDegradation(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get(), ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get(), ModEffects.ANTICOAGULANT_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get(), ModEffects.ANTICOAGULANT_TOXIN.get());
        addDegradation(ModEffects.HALLUCINOGEN_NEUROTOXIN.get(), ModEffects.HALLUCINOGEN_TOXIN.get());
        addDegradation(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get(), ModEffects.HALLUCINOGEN_TOXIN.get());
        addDegradation(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get(), ModEffects.HALLUCINOGEN_POISON.get());
        addDegradation(ModEffects.COMPOSED_WITHER_POISON.get(), ModEffects.CONCENTRATED_WITHER_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_WITHER_POISON.get(), ModEffects.WITHER_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_WITHER_TOXIN.get(), ModEffects.WITHER_TOXIN.get());
        addDegradation(ModEffects.COMPOSED_INFERNAL_POISON.get(), ModEffects.CONCENTRATED_INFERNAL_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_INFERNAL_POISON.get(), ModEffects.INFERNAL_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get(), ModEffects.INFERNAL_TOXIN.get());
        addDegradation(ModEffects.COMPOSED_ENDER_POISON.get(), ModEffects.CONCENTRATED_ENDER_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_ENDER_POISON.get(), ModEffects.ENDER_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_ENDER_TOXIN.get(), ModEffects.ENDER_TOXIN.get());
        addDegradation(ModEffects.COMPOSED_OCEANIC_POISON.get(), ModEffects.CONCENTRATED_OCEANIC_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_OCEANIC_POISON.get(), ModEffects.OCEANIC_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get(), ModEffects.OCEANIC_TOXIN.get());
        addDegradation(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get(), ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(), ModEffects.SKULK_CORRUPTION_POISON.get());
        addDegradation(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get(), ModEffects.SKULK_CORRUPTION_TOXIN.get());
        addDegradation(ModEffects.ABSOLUTE_ASCENSION.get(), ModEffects.PURE_ASCENSION.get());
        addDegradation(ModEffects.PURE_ASCENSION.get(), ModEffects.COMPOSED_ASCENSION.get());
        addDegradation(ModEffects.COMPOSED_ASCENSION.get(), ModEffects.CONCENTRATED_ASCENSION.get());
        addDegradation(ModEffects.CONCENTRATED_ASCENSION.get(), ModEffects.ASCENSION.get());

        MAP_INITIALIZED = true;
    }

    /**
     * Holds wall-clock milliseconds from System.currentTimeMillis, not world ticks, so the
     * cooldown runs on real time.
     */
    private static final Map<UUID, Long> LAST_DEGRADATION_TIME = new HashMap<>();

    private static void addDegradation(MobEffect higher, MobEffect lower) {
        DEGRADATION_MAP.put(higher, lower);
    }

    @SubscribeEvent
    public static void onTotemUse(LivingUseTotemEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().f_46443_) return;
            initMap();
            UUID playerId = player.m_20148_();
            long now = System.currentTimeMillis();
            // With no entry, the default 0 makes now - lastDegrade far above 60000, so a player's
            // first totem is never on cooldown.
            long lastDegrade = LAST_DEGRADATION_TIME.getOrDefault(playerId, 0L);

            // Within one minute of the last degradation, mod effects are kept as they are
            boolean isOnCooldown = (now - lastDegrade) < 60000;

            List<MobEffectInstance> toRestore = new ArrayList<>();

            for (MobEffectInstance currentEffect : player.m_21220_()) {
                MobEffect effectType = currentEffect.m_19544_();

                // On cooldown nothing is weakened: each mod effect is copied with its current
                // duration and amplifier, and any other effect is left out of the list.
                if (isOnCooldown) {
                    if (isModEffect(effectType)) {
                        toRestore.add(new MobEffectInstance(currentEffect));
                    }
                    continue;
                }

                if (DEGRADATION_MAP.containsKey(effectType)) {
                    MobEffect lowerEffect = DEGRADATION_MAP.get(effectType);
                    // Integer halving: 600 ticks gives 300, and 41 gives 20.
                    int newDuration = currentEffect.m_19557_() / 2;

                    // Only a duration above 20 is kept, so an effect with 41 ticks left, halved to
                    // 20, is not re-applied at all.
                    if (newDuration > 20) {
                        toRestore.add(new MobEffectInstance(lowerEffect, newDuration, currentEffect.m_19564_()));
                    }
                    // The cooldown starts whenever a mapped effect is found, even when its lower
                    // form was dropped for being too short; outside the cooldown, effects not in
                    // the map are never queued.
                    LAST_DEGRADATION_TIME.put(playerId, now);
                }
            }

            // An empty list is not stored, so any earlier pending list for the player stays in
            // place.
            if (!toRestore.isEmpty()) RESTORE_QUEUE.put(playerId, toRestore);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            UUID id = event.player.m_20148_();
            if (RESTORE_QUEUE.containsKey(id)) {
                // Removing the list before applying it means each list takes effect once.
                List<MobEffectInstance> effects = RESTORE_QUEUE.remove(id);
                for (MobEffectInstance instance : effects) {
                    event.player.m_7292_(instance);
                }
            }
        }
    }

    private static boolean isModEffect(MobEffect effect) {
        // Anything on either side of DEGRADATION_MAP counts as a mod effect without a registry
        // lookup; otherwise the registry key's text must start with "fenvarel".
        if (DEGRADATION_MAP.containsKey(effect) || DEGRADATION_MAP.containsValue(effect)) {
            return true;
        }
        String registryName = ForgeRegistries.MOB_EFFECTS.getKey(effect).toString();
        return registryName.startsWith("fenvarel");
    }

}
