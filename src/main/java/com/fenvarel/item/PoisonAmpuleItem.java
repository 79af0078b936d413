/*
 * Makes a throwable poison ampule that also poisons on melee hits, moving the target through a
 * five-stage chain of effects. After a release with enough charge, the throw method spawns a
 * PoisonAmpuleProjectile when level.f_46443_ is false and uses up one item. A melee hit calls
 * applyPoisonEffectStatic, which either lengthens the target's current stage or, once the duration
 * cap would be passed, swaps it for the next stage. spawnDynamicDust reads the same stage effects
 * to pick a particle color, so both must change together. The helpers are static and keep no state
 * beyond constants.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.PoisonAmpuleProjectile;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class PoisonAmpuleItem extends EmptyAmpuleItem {
    public static final int POISON_DURATION_SECONDS = 30;
    /**
     * At 20 ticks per second this is 600 ticks. Each hit adds it to the current stage, or a new
     * stage starts with it.
     */
    public static final int POISON_DURATION_TICKS = POISON_DURATION_SECONDS * 20;
    public static final int MAX_DURATION_SECONDS = 180; // 3 minutes
    /**
     * 3600 ticks. A stage is extended only while the sum stays at or below this. So 3000 + 600 =
     * 3600 still extends, but 3001 + 600 escalates.
     */
    public static final int MAX_DURATION_TICKS = MAX_DURATION_SECONDS * 20;

    // Dust Colors
    public static final DustParticleOptions COLOR_NORMAL = new DustParticleOptions(new Vector3f(0.3137255F, 1.0F,
        0.3137255F), 1.0f); // Green
    /**
     * Stage colors used by spawnDynamicDust: yellow for composed poison, dark green for
     * concentrated poison, orange for concentrated toxin and red for composed toxin. COLOR_NORMAL
     * covers plain poison, targets with no stage and non-living entities.
     */
    public static final DustParticleOptions COLOR_YELLOW = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.0f),
        1.0f); // Yellow
    public static final DustParticleOptions COLOR_DARK_GREEN = new DustParticleOptions(new Vector3f(0.0f, 0.5f, 0.0f),
        1.0f); // Dark Green
    public static final DustParticleOptions COLOR_ORANGE = new DustParticleOptions(new Vector3f(1.0f, 0.5f, 0.0f),
        1.0f); // Orange
    public static final DustParticleOptions COLOR_RED = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f),
        1.0f); // Red

    public PoisonAmpuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "poison";
    }

    // --- Throwing Implementation ---

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Only a Player can throw. For any other entity the method does nothing and the stack is
        // left as it is.
        if (entity instanceof Player player) {
            boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());
            // FRENZY lowers the required charge to 1. Otherwise MIN_CHARGE_TIME from
            // EmptyAmpuleItem applies.
            int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
            // Charge is m_8105_(stack) minus the remaining timeLeft. For example, 20 - 15 = 5.
            int chargeTime = this.m_8105_(stack) - timeLeft;
            if (chargeTime < requiredCharge) {
                // A release below the required charge returns before any side effect, so nothing
                // is thrown, counted or consumed.
                return;
            }
            if (!level.f_46443_) {
                PoisonAmpuleProjectile projectile = new PoisonAmpuleProjectile(level, player);
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);
                // Pitch is 0.4 divided by a random-based factor. A random value of 0.5 gives 0.4 /
                // (0.2 + 0.8) = 0.4.
                level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                        SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F,
                        0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));

                int cooldown = isFrenzyActive ? 0 : 0;
                player.m_36335_().m_41524_(this, cooldown);
            }

            // The stat award and the stack shrink run whatever the value of level.f_46443_, unlike
            // the projectile block above.
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            // The stack loses one item unless the player's m_150110_().f_35937_ flag is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return;
        }
    }

    // --- Effect Logic ---

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The superclass result is kept and returned unchanged. Dust and poison come on top of it.
        boolean result = super.m_7579_(stack, target, attacker);

        // Called on every level. spawnDust itself does nothing unless the level is a ServerLevel.
        spawnDynamicDust(target);

        if (!target.m_9236_().f_46443_) {
            // Effect changes happen only when the target's level has f_46443_ false.
            applyPoisonEffectStatic(target);
        }

        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // The cancel decision comes from the superclass. This override only adds particles.
        boolean cancel = super.onLeftClickEntity(stack, player, entity);

        if (entity instanceof LivingEntity target) {
            spawnDynamicDust(target);
        } else {
            // Fallback for non-living entities (Item frames, Vehicles, etc.)
            spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_NORMAL);
        }

        return cancel;
    }

    // --- Visual Helpers ---

    public static void spawnDynamicDust(LivingEntity target) {
        // The default green covers plain poison and targets with no stage effect.
        DustParticleOptions particleColor = COLOR_NORMAL;

        // Determine color based on entity's CURRENT state
        if (target.m_21023_(ModEffects.COMPOSED_TOXIN.get())) {
            // The first match decides the color, checked in this order: composed toxin,
            // concentrated toxin, concentrated poison, composed poison.
            particleColor = COLOR_RED;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_TOXIN.get())) {
            particleColor = COLOR_ORANGE;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_POISON.get())) {
            particleColor = COLOR_DARK_GREEN;
        } else if (target.m_21023_(ModEffects.COMPOSED_POISON.get())) {
            particleColor = COLOR_YELLOW;
        }

        // Particles start above the target's y, at half of m_20206_.
        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(), particleColor);
    }

    /**
     * Emits 15 single-particle bursts from one point, each with its own random velocity. The x and
     * z parts have 0.5 subtracted before scaling by 0.3; y is only scaled.
     */
    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        // On any level that is not a ServerLevel, nothing is spawned.
        if (level instanceof ServerLevel server) {
            for (int i = 0; i < 15; i++) {
                double vx = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                double vy = server.f_46441_.m_188500_() * 0.3;
                double vz = (server.f_46441_.m_188500_() - 0.5) * 0.3;

                server.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02);
            }
        }
    }

    // --- Helper for Effect Logic ---

    // Extends the current stage; once it would exceed the maximum, escalates to the next stage.
    public static void applyPoisonEffectStatic(LivingEntity target) {
        // Only the first stage found is handled. The chain runs plain poison, concentrated poison,
        // composed poison, concentrated toxin, composed toxin.
        if (target.m_21023_(MobEffects.f_19614_)) {
            int currentDuration = target.m_21124_(MobEffects.f_19614_).m_19557_();
            int newDuration = currentDuration + POISON_DURATION_TICKS;

            // With 3200 ticks left, 3800 > 3600, so plain poison is removed and concentrated
            // poison starts at 600. With 2000 left, plain poison becomes 2600.
            if (newDuration > MAX_DURATION_TICKS) {
                // The old stage is removed before the next is added.
                target.m_21195_(MobEffects.f_19614_);
                addPoisonEffect(target, ModEffects.CONCENTRATED_POISON.get(), POISON_DURATION_TICKS);
            } else {
                addPoisonEffect(target, MobEffects.f_19614_, newDuration);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_POISON.get())) {
            int currentDuration = target.m_21124_(ModEffects.CONCENTRATED_POISON.get()).m_19557_();
            int newDuration = currentDuration + POISON_DURATION_TICKS;

            if (newDuration > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_POISON.get());
                addPoisonEffect(target, ModEffects.COMPOSED_POISON.get(), POISON_DURATION_TICKS);
            } else {
                addPoisonEffect(target, ModEffects.CONCENTRATED_POISON.get(), newDuration);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_POISON.get())) {
            int currentDuration = target.m_21124_(ModEffects.COMPOSED_POISON.get()).m_19557_();
            int newDuration = currentDuration + POISON_DURATION_TICKS;

            if (newDuration > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.COMPOSED_POISON.get());
                addPoisonEffect(target, ModEffects.CONCENTRATED_TOXIN.get(), POISON_DURATION_TICKS);
            } else {
                addPoisonEffect(target, ModEffects.COMPOSED_POISON.get(), newDuration);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_TOXIN.get())) {
            int currentDuration = target.m_21124_(ModEffects.CONCENTRATED_TOXIN.get()).m_19557_();
            int newDuration = currentDuration + POISON_DURATION_TICKS;

            if (newDuration > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_TOXIN.get());
                addPoisonEffect(target, ModEffects.COMPOSED_TOXIN.get(), POISON_DURATION_TICKS);
            } else {
                addPoisonEffect(target, ModEffects.CONCENTRATED_TOXIN.get(), newDuration);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_TOXIN.get())) {
            int currentDuration = target.m_21124_(ModEffects.COMPOSED_TOXIN.get()).m_19557_();
            int newDuration = currentDuration + POISON_DURATION_TICKS;
            // Composed toxin is the last stage. It has no check against MAX_DURATION_TICKS, so
            // each hit adds 600 ticks with no upper bound.
            addPoisonEffect(target, ModEffects.COMPOSED_TOXIN.get(), newDuration);
        } else {
            // A target with none of the five effects starts at plain poison for 600 ticks.
            addPoisonEffect(target, MobEffects.f_19614_, POISON_DURATION_TICKS);
        }
    }

    private static void addPoisonEffect(LivingEntity target, MobEffect effect, int durationTicks) {
        // Every stage is applied at amplifier 0 with both boolean flags true. The duration passed
        // is the full value the caller computed.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
