/*
 * Every 10 ticks on the server, weaker poison effects on a player are merged into the strongest
 * custom poison effect the player also carries. The ladder runs from the vanilla
 * MobEffects.f_19614_ effect through CONCENTRATED_POISON, COMPOSED_POISON and CONCENTRATED_TOXIN
 * up to COMPOSED_TOXIN. Each converter removes the lower effects present, adds their
 * amplifier-weighted durations to the higher one and re-adds it. The four checks in onPlayerTick
 * run from low to high and each one reads the entity's effects again, so a full chain collapses
 * into the top effect within one tick.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class PoisonConversionEvent {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so conversion runs once per player tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        LivingEntity entity = event.player;
        // Returns when the level's client flag is set, so durations change only on the server
        // level.
        if (entity.m_9236_().f_46443_) return;

        // Runs only on ticks divisible by 10 (tick 120, but not 125), so a lower effect can sit
        // beside a higher one for up to 9 ticks.
        if (entity.f_19797_ % 10 != 0) return;

        // All four custom effects must be registered. If any one is absent, no tier is converted
        // at all.
        if (!ModEffects.CONCENTRATED_POISON.isPresent() ||
                !ModEffects.COMPOSED_POISON.isPresent() ||
                !ModEffects.CONCENTRATED_TOXIN.isPresent() ||
                !ModEffects.COMPOSED_TOXIN.isPresent()) {
            return;
        }

        // Step 1 folds the base effect into CONCENTRATED_POISON. Because it runs first, the checks
        // below see its result in the same call.
        if (entity.m_21023_(ModEffects.CONCENTRATED_POISON.get()) && entity.m_21023_(MobEffects.f_19614_)) {
            convertPoisonToConcentrated(entity);
        }

        if (entity.m_21023_(ModEffects.COMPOSED_POISON.get()) &&
                (entity.m_21023_(MobEffects.f_19614_) || entity.m_21023_(ModEffects.CONCENTRATED_POISON.get()))) {
            convertPoisonToComposed(entity);
        }

        if (entity.m_21023_(ModEffects.CONCENTRATED_TOXIN.get()) &&
                (entity.m_21023_(MobEffects.f_19614_) ||
                        entity.m_21023_(ModEffects.CONCENTRATED_POISON.get()) ||
                        entity.m_21023_(ModEffects.COMPOSED_POISON.get()))) {
            convertPoisonToToxin(entity);
        }

        // The last step absorbs every lower tier present, so when COMPOSED_TOXIN is held, none of
        // the four lower effects is left afterwards.
        if (entity.m_21023_(ModEffects.COMPOSED_TOXIN.get()) &&
                (entity.m_21023_(MobEffects.f_19614_) ||
                        entity.m_21023_(ModEffects.CONCENTRATED_POISON.get()) ||
                        entity.m_21023_(ModEffects.COMPOSED_POISON.get()) ||
                        entity.m_21023_(ModEffects.CONCENTRATED_TOXIN.get()))) {
            convertPoisonToComposedToxin(entity);
        }
    }

    /**
     * Truncates the base effect's duration to whole seconds, multiplies it by amplifier + 1, adds
     * it to CONCENTRATED_POISON and removes the base effect. Example: 130 ticks at amplifier 1
     * gives 130 / 20 = 6 s, and 6 × 2 × 20 = 240 ticks, so a 100-tick concentrated effect becomes
     * 340.
     */
    private static void convertPoisonToConcentrated(LivingEntity entity) {
        MobEffectInstance poisonEffect = entity.m_21124_(MobEffects.f_19614_);
        MobEffectInstance concentratedEffect = entity.m_21124_(ModEffects.CONCENTRATED_POISON.get());
        // Returns without any change if either instance is missing.
        if (poisonEffect == null || concentratedEffect == null) return;

        int concentratedDuration = concentratedEffect.m_19557_();
        int poisonDuration = poisonEffect.m_19557_();
        // Integer division drops the leftover ticks. A base effect under 20 ticks therefore
        // converts to nothing, yet it is still removed below.
        int poisonDurationSeconds = poisonDuration / 20;
        int poisonAmplifier = poisonEffect.m_19564_() + 1;
        int durationToConvert = poisonDurationSeconds * poisonAmplifier * 20;
        int newDuration = concentratedDuration + durationToConvert;

        entity.m_21195_(MobEffects.f_19614_);
        // A new instance is built with only the duration changed. It keeps the old amplifier and
        // passes on the old instance's three other constructor values.
        concentratedEffect = new MobEffectInstance(
                ModEffects.CONCENTRATED_POISON.get(),
                newDuration,
                concentratedEffect.m_19564_(),
                concentratedEffect.m_19571_(),
                concentratedEffect.m_19572_(),
                concentratedEffect.m_19575_()
        );
        entity.m_7292_(concentratedEffect);
    }

    /**
     * Merges into COMPOSED_POISON both the base effect and CONCENTRATED_POISON, when present.
     * Custom tiers are not truncated to seconds: their duration is simply multiplied by amplifier
     * + 1. For example, 300 ticks at amplifier 2 adds 900.
     */
    private static void convertPoisonToComposed(LivingEntity entity) {
        MobEffectInstance poisonEffect = entity.m_21124_(MobEffects.f_19614_);
        MobEffectInstance concentratedPoisonEffect = entity.m_21124_(ModEffects.CONCENTRATED_POISON.get());
        MobEffectInstance composedEffect = entity.m_21124_(ModEffects.COMPOSED_POISON.get());

        // If there is no composed instance, nothing is removed or added.
        if (composedEffect == null) return;

        int totalDuration = composedEffect.m_19557_();

        if (poisonEffect != null) {
            int poisonDuration = poisonEffect.m_19557_();
            int poisonDurationSeconds = poisonDuration / 20;
            int poisonAmplifier = poisonEffect.m_19564_() + 1;
            int convertedDuration = poisonDurationSeconds * poisonAmplifier * 20;
            totalDuration += convertedDuration;

            entity.m_21195_(MobEffects.f_19614_);
        }

        if (concentratedPoisonEffect != null) {
            int concentratedDuration = concentratedPoisonEffect.m_19557_();
            int concentratedAmplifier = concentratedPoisonEffect.m_19564_() + 1;
            int convertedDuration = concentratedDuration * concentratedAmplifier;
            totalDuration += convertedDuration;

            entity.m_21195_(ModEffects.CONCENTRATED_POISON.get());
        }

        // The total is plain int arithmetic with no cap on the resulting duration.
        composedEffect = new MobEffectInstance(
                ModEffects.COMPOSED_POISON.get(),
                totalDuration,
                composedEffect.m_19564_(),
                composedEffect.m_19571_(),
                composedEffect.m_19572_(),
                composedEffect.m_19575_()
        );
        entity.m_7292_(composedEffect);
    }

    /**
     * Merges the base effect, CONCENTRATED_POISON and COMPOSED_POISON into CONCENTRATED_TOXIN with
     * the same weighting. Each source is removed only when it was present.
     */
    private static void convertPoisonToToxin(LivingEntity entity) {
        MobEffectInstance poisonEffect = entity.m_21124_(MobEffects.f_19614_);
        MobEffectInstance concentratedPoisonEffect = entity.m_21124_(ModEffects.CONCENTRATED_POISON.get());
        MobEffectInstance composedPoisonEffect = entity.m_21124_(ModEffects.COMPOSED_POISON.get());
        MobEffectInstance toxinEffect = entity.m_21124_(ModEffects.CONCENTRATED_TOXIN.get());

        if (toxinEffect == null) return;

        int totalDuration = toxinEffect.m_19557_();

        if (poisonEffect != null) {
            int poisonDuration = poisonEffect.m_19557_();
            int poisonDurationSeconds = poisonDuration / 20;
            int poisonAmplifier = poisonEffect.m_19564_() + 1;
            int convertedDuration = poisonDurationSeconds * poisonAmplifier * 20;
            totalDuration += convertedDuration;

            entity.m_21195_(MobEffects.f_19614_);
        }

        if (concentratedPoisonEffect != null) {
            int concentratedDuration = concentratedPoisonEffect.m_19557_();
            int concentratedAmplifier = concentratedPoisonEffect.m_19564_() + 1;
            int convertedDuration = concentratedDuration * concentratedAmplifier;
            totalDuration += convertedDuration;

            entity.m_21195_(ModEffects.CONCENTRATED_POISON.get());
        }

        if (composedPoisonEffect != null) {
            int composedDuration = composedPoisonEffect.m_19557_();
            int composedAmplifier = composedPoisonEffect.m_19564_() + 1;
            int convertedDuration = composedDuration * composedAmplifier;
            totalDuration += convertedDuration;

            entity.m_21195_(ModEffects.COMPOSED_POISON.get());
        }

        toxinEffect = new MobEffectInstance(
                ModEffects.CONCENTRATED_TOXIN.get(),
                totalDuration,
                toxinEffect.m_19564_(),
                toxinEffect.m_19571_(),
                toxinEffect.m_19572_(),
                toxinEffect.m_19575_()
        );
        entity.m_7292_(toxinEffect);
    }

    /**
     * The final converter absorbs all four lower effects into COMPOSED_TOXIN. Example: an existing
     * 200 ticks plus a CONCENTRATED_TOXIN of 100 ticks at amplifier 0 gives 300 ticks, with
     * COMPOSED_TOXIN's amplifier unchanged.
     */
    private static void convertPoisonToComposedToxin(LivingEntity entity) {
        MobEffectInstance poisonEffect = entity.m_21124_(MobEffects.f_19614_);
        MobEffectInstance concentratedPoisonEffect = entity.m_21124_(ModEffects.CONCENTRATED_POISON.get());
        MobEffectInstance composedPoisonEffect = entity.m_21124_(ModEffects.COMPOSED_POISON.get());
        MobEffectInstance concentratedToxinEffect = entity.m_21124_(ModEffects.CONCENTRATED_TOXIN.get());
        MobEffectInstance composedToxinEffect = entity.m_21124_(ModEffects.COMPOSED_TOXIN.get());

        if (composedToxinEffect == null) return;

        int totalDuration = composedToxinEffect.m_19557_();

        if (poisonEffect != null) {
            int poisonDuration = poisonEffect.m_19557_();
            int poisonDurationSeconds = poisonDuration / 20;
            int poisonAmplifier = poisonEffect.m_19564_() + 1;
            int convertedDuration = poisonDurationSeconds * poisonAmplifier * 20;
            totalDuration += convertedDuration;

            entity.m_21195_(MobEffects.f_19614_);
        }

        if (concentratedPoisonEffect != null) {
            int concentratedDuration = concentratedPoisonEffect.m_19557_();
            int concentratedAmplifier = concentratedPoisonEffect.m_19564_() + 1;
            int convertedDuration = concentratedDuration * concentratedAmplifier;
            totalDuration += convertedDuration;

            entity.m_21195_(ModEffects.CONCENTRATED_POISON.get());
        }

        if (composedPoisonEffect != null) {
            int composedDuration = composedPoisonEffect.m_19557_();
            int composedAmplifier = composedPoisonEffect.m_19564_() + 1;
            int convertedDuration = composedDuration * composedAmplifier;
            totalDuration += convertedDuration;

            entity.m_21195_(ModEffects.COMPOSED_POISON.get());
        }

        if (concentratedToxinEffect != null) {
            int concentratedToxinDuration = concentratedToxinEffect.m_19557_();
            int concentratedToxinAmplifier = concentratedToxinEffect.m_19564_() + 1;
            int convertedDuration = concentratedToxinDuration * concentratedToxinAmplifier;
            totalDuration += convertedDuration;

            entity.m_21195_(ModEffects.CONCENTRATED_TOXIN.get());
        }

        composedToxinEffect = new MobEffectInstance(
                ModEffects.COMPOSED_TOXIN.get(),
                totalDuration,
                composedToxinEffect.m_19564_(),
                composedToxinEffect.m_19571_(),
                composedToxinEffect.m_19572_(),
                composedToxinEffect.m_19575_()
        );
        entity.m_7292_(composedToxinEffect);
    }
}
