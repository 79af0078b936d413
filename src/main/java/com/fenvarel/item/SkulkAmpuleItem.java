/*
 * Makes a throwable skulk ampule whose melee hits move the target along a five-stage corruption
 * effect chain and call SkulkMobCorruptionHandler.increaseCorruption. A charged release spawns a
 * SkulkAmpuleProjectile when level.f_46443_ is false and consumes one item. A hit either extends
 * the current stage or, once the cap would be passed, replaces it with the next one.
 * spawnDynamicSkulkDust picks a particle color from the stage the target carries at that moment.
 * The public constants and static helpers hold no mutable state.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.SkulkAmpuleProjectile;
import com.fenvarel.event.SkulkMobCorruptionHandler;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class SkulkAmpuleItem extends EmptyAmpuleItem {
    public static final int SKULK_DURATION_SECONDS = 30;
    /**
     * 600 ticks at 20 per second. It serves both as the increment per hit and as the starting
     * length of a new stage.
     */
    public static final int SKULK_DURATION_TICKS = SKULK_DURATION_SECONDS * 20;
    /**
     * Given directly in ticks. The cap check is duration + 600 > 3600, so 3000 left still extends
     * to 3600, while 3001 escalates.
     */
    public static final int MAX_DURATION_TICKS = 3600; // 3 mins
    /**
     * Passed to increaseCorruption on each melee hit where the target's level has f_46443_ false.
     */
    public static final int CORRUPTION_PER_HIT = 5;

    // Dust Colors
    public static final DustParticleOptions COLOR_CYAN_DARK = new DustParticleOptions(new Vector3f(0.0f, 0.6f, 0.6f),
        1.0f);
    /**
     * From lightest to darkest, these mark concentrated poison, composed poison, toxin and
     * concentrated toxin in spawnDynamicSkulkDust. COLOR_CYAN_DARK covers the first stage, no
     * stage and non-living entities.
     */
    public static final DustParticleOptions COLOR_TEAL = new DustParticleOptions(new Vector3f(0.0f, 0.4f, 0.4f), 1.0f);
    public static final DustParticleOptions COLOR_SKULK_BLUE = new DustParticleOptions(new Vector3f(0.0f, 0.2f, 0.3f),
        1.0f);
    public static final DustParticleOptions COLOR_DEEP_SKULK = new DustParticleOptions(new Vector3f(0.0f, 0.1f, 0.2f),
        1.0f);
    public static final DustParticleOptions COLOR_VOID_SKULK = new DustParticleOptions(new Vector3f(0.0f, 0.0f, 0.1f),
        1.0f);

    public SkulkAmpuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "skulk";
    }

    // --- Throwing Implementation ---

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Entities that are not players get no throw, and their stack is untouched.
        if (entity instanceof Player player) {
            boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());
            // FRENZY drops the charge requirement to 1 instead of MIN_CHARGE_TIME.
            int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
            // Elapsed charge: if m_8105_ returns 30 and timeLeft is 28, the charge is 2. That
            // passes only under FRENZY unless MIN_CHARGE_TIME is 2 or less.
            int chargeTime = this.m_8105_(stack) - timeLeft;
            if (chargeTime < requiredCharge) {
                // Returning here skips the projectile, the stat and the item loss alike.
                return;
            }
            if (!level.f_46443_) {
                SkulkAmpuleProjectile projectile = new SkulkAmpuleProjectile(level, player);
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);
                // Pitch is 0.4 over a random-based factor. A random 0.25 gives 0.4 / 0.9, about
                // 0.44.
                level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                        SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F,
                        0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));

                int cooldown = isFrenzyActive ? 0 : 0;
                player.m_36335_().m_41524_(this, cooldown);
            }

            // Recorded and consumed outside the f_46443_ check, so this runs on any level that
            // reaches it.
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            // One item is removed unless m_150110_().f_35937_ is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return;
        }
    }

    // --- Effect Logic ---

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The superclass result passes through unchanged after the extra effects.
        boolean result = super.m_7579_(stack, target, attacker);

        // Runs on every level, but particles appear only when the level is a ServerLevel.
        spawnDynamicSkulkDust(target);

        if (!target.m_9236_().f_46443_) {
            // Both calls need f_46443_ false. The stage is updated first, then corruption rises by
            // CORRUPTION_PER_HIT.
            applySkulkEffectStatic(target);
            SkulkMobCorruptionHandler.increaseCorruption(target, CORRUPTION_PER_HIT);
        }
        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Left clicks only add particles. The superclass decides the returned value.
        boolean result = super.onLeftClickEntity(stack, player, entity);

        if (entity instanceof LivingEntity target) {
            spawnDynamicSkulkDust(target);
        } else {
            // Non-living entities get the base color at their y position, not at mid-height.
            spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_CYAN_DARK);
        }

        return result;
    }

    // --- Visual Helpers ---

    public static void spawnDynamicSkulkDust(LivingEntity target) {
        // Base color for SKULK_CORRUPTION_POISON and for targets with no stage, since that first
        // stage has no check of its own.
        DustParticleOptions particleColor = COLOR_CYAN_DARK;

        // Checked from the top stage down, so if several stage effects are present, the highest
        // one decides the color.
        if (target.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get())) {
            particleColor = COLOR_VOID_SKULK;
        } else if (target.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get())) {
            particleColor = COLOR_DEEP_SKULK;
        } else if (target.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get())) {
            particleColor = COLOR_SKULK_BLUE;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get())) {
            particleColor = COLOR_TEAL;
        }

        // The emission point is the target's y raised by half of m_20206_.
        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(), particleColor);
    }

    /**
     * Uses the same velocity scheme as the poison ampule's spawnDust, but emits 5 particles per
     * call instead of 15.
     */
    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        // Non-server levels get no particles.
        if (level instanceof ServerLevel server) {
            for (int i = 0; i < 5; i++) {
                double vx = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                double vy = server.f_46441_.m_188500_() * 0.3;
                double vz = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                server.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02);
            }
        }
    }

    // Extends the current stage; once it would exceed the maximum, escalates to the next stage.
    public static void applySkulkEffectStatic(LivingEntity target) {
        // Only the first matching stage is handled. The order is poison, concentrated poison,
        // composed poison, toxin, concentrated toxin.
        if (target.m_21023_(ModEffects.SKULK_CORRUPTION_POISON.get())) {
            int duration = target.m_21124_(ModEffects.SKULK_CORRUPTION_POISON.get()).m_19557_();
            // With 3100 ticks left, 3700 > 3600, so the next stage starts at 600. With 1500 left,
            // the stage is extended to 2100.
            if (duration + SKULK_DURATION_TICKS > MAX_DURATION_TICKS) {
                // Here the next stage is added before the old one is removed.
                addEffect(target, ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(), SKULK_DURATION_TICKS);
                target.m_21195_(ModEffects.SKULK_CORRUPTION_POISON.get());
            } else {
                addEffect(target, ModEffects.SKULK_CORRUPTION_POISON.get(), duration + SKULK_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get()).m_19557_();
            if (duration + SKULK_DURATION_TICKS > MAX_DURATION_TICKS) {
                addEffect(target, ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get(),
                        SKULK_DURATION_TICKS);
                target.m_21195_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get());
            } else {
                addEffect(target, ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get(),
                        duration + SKULK_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get())) {
            int duration = target.m_21124_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get()).m_19557_();
            if (duration + SKULK_DURATION_TICKS > MAX_DURATION_TICKS) {
                addEffect(target, ModEffects.SKULK_CORRUPTION_TOXIN.get(), SKULK_DURATION_TICKS);
                target.m_21195_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get());
            } else {
                addEffect(target, ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get(),
                        duration + SKULK_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.SKULK_CORRUPTION_TOXIN.get()).m_19557_();
            if (duration + SKULK_DURATION_TICKS > MAX_DURATION_TICKS) {
                addEffect(target, ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get(),
                        SKULK_DURATION_TICKS);
                target.m_21195_(ModEffects.SKULK_CORRUPTION_TOXIN.get());
            } else {
                addEffect(target, ModEffects.SKULK_CORRUPTION_TOXIN.get(), duration + SKULK_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get()).m_19557_();
            // Concentrated toxin is the top stage. It is never capped, and each hit adds another
            // 600 ticks.
            addEffect(target, ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get(),
                    duration + SKULK_DURATION_TICKS);
        } else {
            // With no stage present, the chain starts at SKULK_CORRUPTION_POISON for 600 ticks.
            addEffect(target, ModEffects.SKULK_CORRUPTION_POISON.get(), SKULK_DURATION_TICKS);
        }
    }

    private static void addEffect(LivingEntity target, MobEffect effect, int durationTicks) {
        // Each stage is applied at amplifier 0 with both flags true, using the caller's full
        // target duration.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
