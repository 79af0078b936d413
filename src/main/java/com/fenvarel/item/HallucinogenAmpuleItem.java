/*
 * Defines a throwable ampule whose melee hit stacks a five-tier hallucinogen effect chain on the
 * target and puffs pink dust shaded by the target's current tier. m_7579_ drives the hit path: it
 * calls spawnDynamicHallucinogenDust first and then, only where f_46443_ is false,
 * applyHallucinogenEffectStatic, which reads the target's active tier and either lengthens it or
 * swaps it for the next one. m_5551_ handles releasing a charged throw. The helpers keep no state
 * of their own beyond the target's effects.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.HallucinogenAmpuleProjectile;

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

/**
 * Hallucinogen poison ampoule.
 * 
 * Effects:
 * - Hit: Increases poison level by 20s and spawns dynamic particles
 * - Right click: Throws projectile
 * 
 * Poison Progression (each +20s, up to 3 min per level):
 * 1. Hallucinogen Poison
 * 2. Concentrated Hallucinogen Poison
 * 3. Hallucinogen Toxin
 * 4. Concentrated Hallucinogen Toxin
 * 5. Hallucinogen Neurotoxin
 */
public class HallucinogenAmpuleItem extends EmptyAmpuleItem {

    public static final int HALLUCINOGEN_DURATION_SECONDS = 20; // 20 seconds per application
    /**
     * Added on every hit; at 20 ticks per second this matches the seconds constant above, so
     * change the two together.
     */
    public static final int HALLUCINOGEN_DURATION_TICKS = 400; // 20 seconds per application (400 ticks)
    /**
     * Per-tier threshold: a hit whose extension would pass this moves the target up one tier
     * instead of lengthening it.
     */
    public static final int MAX_DURATION_TICKS = 3600; // 3 minutes max

    // Hallucinogen-themed dust particle colors (pink shades)
    public static final DustParticleOptions COLOR_SOFT_PINK = new DustParticleOptions(
            new Vector3f(1.0f, 0.7f, 0.8f), 1.0f);
    public static final DustParticleOptions COLOR_PINK = new DustParticleOptions(
            new Vector3f(1.0f, 0.4f, 0.7f), 1.0f);
    public static final DustParticleOptions COLOR_MAGENTA = new DustParticleOptions(
            new Vector3f(0.8f, 0.0f, 0.8f), 1.0f);
    public static final DustParticleOptions COLOR_FUCHSIA = new DustParticleOptions(
            new Vector3f(1.0f, 0.0f, 1.0f), 1.0f);
    public static final DustParticleOptions COLOR_NEON_PURPLE = new DustParticleOptions(
            new Vector3f(0.6f, 0.0f, 1.0f), 1.0f);

    public HallucinogenAmpuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "hallucinogen";
    }

    /**
     * Launches a thrown hallucinogen ampule projectile.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Non-player users get nothing: no throw, no stat and no item spent.
        if (!(entity instanceof Player player))
            return;

        boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());
        // FRENZY cuts the required charge to 1, so almost any release still throws.
        int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
        // Charge is how much of m_8105_(stack) has elapsed: values 100 and 95 give 5, which fails
        // whenever MIN_CHARGE_TIME is above 5 and FRENZY is absent.
        int chargeTime = m_8105_(stack) - timeLeft;

        if (chargeTime < requiredCharge) {
            return;
        }

        // Only this side spawns the projectile, plays the sound and sets the cooldown; the stat
        // and the stack shrink below run on both sides.
        if (!level.f_46443_) {
            // Create and launch the projectile
            HallucinogenAmpuleProjectile projectile = new HallucinogenAmpuleProjectile(level, player);
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 5.0f, 0.1f);
            level.m_7967_(projectile);

            // Play thrown sound
            level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                    SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5f,
                    0.4f / (level.m_213780_().m_188501_() * 0.4f + 0.8f));

            // Apply cooldown
            int cooldown = isFrenzyActive ? 0 : 0;
            player.m_36335_().m_41524_(this, cooldown);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));

        // When the f_35937_ flag is set the stack is left as is; otherwise each successful throw
        // spends one ampule.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    // Spawns particles for the current level, then escalates the poison on the server
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        // Dust runs before escalation, so its colour shows the tier the target had before this
        // hit; a first hit on a clean target shows soft pink.
        spawnDynamicHallucinogenDust(target);
        if (!target.m_9236_().f_46443_) {
            applyHallucinogenEffectStatic(target);
        }
        return result;
    }

    /**
     * Override onLeftClickEntity to spawn dynamic particles based on current
     * hallucinogen level.
     */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        boolean result = super.onLeftClickEntity(stack, player, entity);
        // Living targets get the tier-shaded puff; any other entity gets plain pink at its own
        // position, without the half-height lift.
        if (entity instanceof LivingEntity target) {
            spawnDynamicHallucinogenDust(target);
        } else {
            // Fallback for non-living entities
            spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_PINK);
        }
        return result;
    }

    /**
     * Spawn dynamic hallucinogen-themed dust particles based on the current
     * hallucinogen level.
     * Colors progress from soft pink to neon purple as poison intensifies.
     */
    public static void spawnDynamicHallucinogenDust(LivingEntity target) {
        // Soft pink covers both an untreated target and the base HALLUCINOGEN_POISON tier, which
        // has no colour of its own.
        DustParticleOptions particleColor = COLOR_SOFT_PINK; // Default (no poison or low level)

        // Checked from the highest tier down, so if several tiers are present at once the
        // strongest decides the colour.
        if (target.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
            particleColor = COLOR_NEON_PURPLE; // Highest tier - neon purple
        } else if (target.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) {
            particleColor = COLOR_FUCHSIA; // Advanced tier - fuchsia
        } else if (target.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) {
            particleColor = COLOR_MAGENTA; // Higher tier - magenta
        } else if (target.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            particleColor = COLOR_PINK; // Medium tier - pink
        }

        spawnDust(target.m_9236_(), target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), particleColor);
    }

    /**
     * Spawn hallucinogen-themed dust particles at the given location.
     */
    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        // Particles are only sent through a ServerLevel; on any other Level the call does nothing,
        // so client-side calls from m_7579_ add no dust.
        if (level instanceof ServerLevel server) {
            for (int i = 0; i < 5; i++) {
                double vx = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                double vy = server.f_46441_.m_188500_() * 0.3;
                double vz = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                server.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02);
            }
        }
    }

    /**
     * Static progression: Hallucinogen Poison → Concentrated → Hallucinogen Toxin →
     * Concentrated → Neurotoxin (stays at max)
     * Each application adds 400 ticks of duration to the current poison.
     */
    public static void applyHallucinogenEffectStatic(LivingEntity target) {
        // Tiers are tested lowest first, and each branch reads the remaining duration of its own
        // effect only.
        if (target.m_21023_(ModEffects.HALLUCINOGEN_POISON.get())) {
            int duration = target.m_21124_(ModEffects.HALLUCINOGEN_POISON.get()).m_19557_();
            // Extension is allowed up to exactly 3600: with 3200 left a hit gives 3600, but with
            // 3300 left the sum 3700 passes the cap and the target moves up. From a clean start
            // with no time passing, hits give 400, 800 … 3600, and the tenth escalates.
            if (duration + HALLUCINOGEN_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.HALLUCINOGEN_POISON.get());
                // The old tier is passed to m_21195_ before the next one is added, and the new
                // tier starts at one 400-tick application rather than inheriting the old time.
                addEffect(target, ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get(), HALLUCINOGEN_DURATION_TICKS);
            } else {
                // The new instance carries remaining time plus 400, so an extension builds on what
                // is left instead of resetting to 400.
                addEffect(target, ModEffects.HALLUCINOGEN_POISON.get(), duration + HALLUCINOGEN_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get()).m_19557_();
            if (duration + HALLUCINOGEN_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get());
                addEffect(target, ModEffects.HALLUCINOGEN_TOXIN.get(), HALLUCINOGEN_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get(), duration + HALLUCINOGEN_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.HALLUCINOGEN_TOXIN.get()).m_19557_();
            if (duration + HALLUCINOGEN_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.HALLUCINOGEN_TOXIN.get());
                addEffect(target, ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get(), HALLUCINOGEN_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.HALLUCINOGEN_TOXIN.get(), duration + HALLUCINOGEN_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get()).m_19557_();
            if (duration + HALLUCINOGEN_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get());
                addEffect(target, ModEffects.HALLUCINOGEN_NEUROTOXIN.get(), HALLUCINOGEN_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get(), duration + HALLUCINOGEN_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
            // Stay in max level, add duration
            int duration = target.m_21124_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get()).m_19557_();
            // The top tier has no threshold check, so repeated hits keep adding 400 ticks past
            // 3600.
            addEffect(target, ModEffects.HALLUCINOGEN_NEUROTOXIN.get(), duration + HALLUCINOGEN_DURATION_TICKS);
        } else {
            // No tier present: the chain starts at the base poison with a single application.
            addEffect(target, ModEffects.HALLUCINOGEN_POISON.get(), HALLUCINOGEN_DURATION_TICKS);
        }
    }

    private static void addEffect(LivingEntity target, MobEffect effect, int durationTicks) {
        // Amplifier stays 0 for every tier, so strength differences come from which effect is
        // applied, not from the amplifier.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
