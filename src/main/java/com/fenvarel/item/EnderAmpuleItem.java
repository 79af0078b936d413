package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.EnderAmpuleProjectile;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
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
 * Ender poison ampoule.
 * 
 * Effects:
 * - Hit: Increases poison level by 30s and spawns dynamic particles matching current poison
 * - Right click: Throws projectile
 * 
 * Poison Progression (each +30s, up to 3 min per level):
 * - Level 1: Ender Poison
 * - Level 2: Concentrated Ender Poison
 * - Level 3: Composed Ender Poison
 * - Level 4: Ender Toxin
 * - Level 5: Concentrated Ender Toxin
 */
public class EnderAmpuleItem extends EmptyAmpuleItem {

    /**
     * Kept alongside ENDER_DURATION_TICKS for display; the tick value is what the progression
     * uses, so change both together (20 ticks per second, 30 s = 600).
     */
    public static final int ENDER_DURATION_SECONDS = 30; // 30 seconds per application
    public static final int ENDER_DURATION_TICKS = 600; // 30 seconds per application (600 ticks)
    /**
     * A level advances once the current duration plus one application would exceed this, so a
     * level holds at most 3600 ticks, which is six stacked applications from 600.
     */
    public static final int MAX_DURATION_TICKS = 3600; // 3 minutes max

    // Ender-themed dust particle colors (purple/violet shades)
    public static final DustParticleOptions COLOR_VIOLET = new DustParticleOptions(
            new Vector3f(0.8f, 0.3f, 1.0f), 1.0f);
    public static final DustParticleOptions COLOR_PURPLE = new DustParticleOptions(
            new Vector3f(0.6f, 0.1f, 0.9f), 1.0f);
    public static final DustParticleOptions COLOR_DEEP_PURPLE = new DustParticleOptions(
            new Vector3f(0.5f, 0.0f, 0.8f), 1.0f);
    public static final DustParticleOptions COLOR_DARK_PURPLE = new DustParticleOptions(
            new Vector3f(0.3f, 0.0f, 0.5f), 1.0f);
    public static final DustParticleOptions COLOR_VOID_PURPLE = new DustParticleOptions(
            new Vector3f(0.15f, 0.0f, 0.3f), 1.0f);

    public EnderAmpuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "ender";
    }

    /**
     * Launches a thrown ender ampule projectile.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player))
            return;

        // Frenzy shortens the minimum draw from 5 ticks to 1 before a release counts as a throw.
        boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());
        int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
        // Use duration minus the remaining ticks gives how long the item was held; a release with
        // 3 of 5 ticks held returns early and keeps the stack.
        int chargeTime = m_8105_(stack) - timeLeft;

        if (chargeTime < requiredCharge) {
            return;
        }

        // The projectile, sound and cooldown are created only on the server, while the stat and
        // stack shrink below run on both sides so the client view matches.
        if (!level.f_46443_) {
            // Create and launch the projectile
            EnderAmpuleProjectile projectile = new EnderAmpuleProjectile(level, player);
            // Aims from the player's current pitch and yaw with velocity 5.0 and inaccuracy 0.1.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 5.0f, 0.1f);
            level.m_7967_(projectile);

            // Play thrown sound
            level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                    SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5f,
                    0.4f / (level.m_213780_().m_188501_() * 0.4f + 0.8f));

            // Apply cooldown
            int cooldown = isFrenzyActive ? 0 : 0;
            // Both branches give zero ticks, so this currently sets no lasting cooldown.
            player.m_36335_().m_41524_(this, cooldown);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));

        // Creative players keep the ampule; everyone else loses one per throw.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    // Spawns particles for the current level, then escalates the poison on the server
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The parent hit logic runs first; its result is passed through unchanged.
        boolean result = super.m_7579_(stack, target, attacker);
        spawnDynamicEnderDust(target);
        // Particles are spawned on both sides (spawnDust itself ignores client levels), but the
        // effect change happens only server side.
        if (!target.m_9236_().f_46443_) {
            applyEnderEffectStatic(target);
        }
        return result;
    }

    /**
     * Override onLeftClickEntity to spawn dynamic particles based on current
     * ender poison level.
     */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        boolean result = super.onLeftClickEntity(stack, player, entity);
        if (entity instanceof LivingEntity target) {
            spawnDynamicEnderDust(target);
        } else {
            // Fallback for non-living entities
            spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_VIOLET);
        }
        return result;
    }

    /**
     * Spawn dynamic ender-themed dust particles based on the current ender poison
     * level.
     * Colors progress from violet to void purple as poison intensifies.
     */
    public static void spawnDynamicEnderDust(LivingEntity target) {
        // Violet covers both no ender effect and the first level, since the first level has no
        // branch of its own.
        DustParticleOptions particleColor = COLOR_VIOLET; // Default (no poison or low level)

        // Checked from the highest tier down so that the strongest effect present decides the
        // colour if several are active at once.
        if (target.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) {
            particleColor = COLOR_VOID_PURPLE; // Highest tier - void-like purple
        } else if (target.m_21023_(ModEffects.ENDER_TOXIN.get())) {
            particleColor = COLOR_DARK_PURPLE; // Advanced tier - dark purple
        } else if (target.m_21023_(ModEffects.COMPOSED_ENDER_POISON.get())) {
            particleColor = COLOR_DEEP_PURPLE; // Higher tier - deep purple
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ENDER_POISON.get())) {
            particleColor = COLOR_PURPLE; // Higher tier - purple
        }

        // Aims at half the entity height so particles appear around the body centre rather than
        // the feet.
        spawnDust(target.m_9236_(), target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), particleColor);
    }

    /**
     * Spawn ender-themed dust particles at the given location.
     */
    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        // On a client level nothing is spawned; particles are sent from the server to players.
        if (level instanceof ServerLevel server) {
            for (int i = 0; i < 5; i++) {
                // Horizontal speed lies in -0.15 to 0.15 and vertical in 0 to 0.3, so dust drifts
                // upward.
                double vx = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                double vy = server.f_46441_.m_188500_() * 0.3;
                double vz = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                server.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02);
            }
            // Spawn a few Portal particles for extra ender effect
            for (int i = 0; i < 3; i++) {
                double vx = (server.f_46441_.m_188500_() - 0.5) * 0.5;
                double vy = (server.f_46441_.m_188500_() - 0.5) * 0.5;
                double vz = (server.f_46441_.m_188500_() - 0.5) * 0.5;
                server.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, vx, vy, vz, 0.1);
            }
        }
    }

    /**
     * Static progression: Poison → Concentrated → Composed → Ender Toxin →
     * Concentrated Ender Toxin (stays at max)
     * Each application adds 600 ticks of duration to the current poison.
     */
    public static void applyEnderEffectStatic(LivingEntity target) {

        // Only the first matching level is advanced per hit, checked from the lowest level upward.
        if (target.m_21023_(ModEffects.ENDER_POISON.get())) {
            int duration = target.m_21124_(ModEffects.ENDER_POISON.get()).m_19557_();
            // Example: 3200 remaining + 600 = 3800 > 3600, so the level is replaced by the next at
            // a fresh 600 ticks; 3000 + 600 = 3600 is not over the limit and simply extends to
            // 3600.
            if (duration + ENDER_DURATION_TICKS > MAX_DURATION_TICKS) {
                // The old level is removed before the next is added so the target never carries
                // two adjacent levels.
                target.m_21195_(ModEffects.ENDER_POISON.get());
                addEffect(target, ModEffects.CONCENTRATED_ENDER_POISON.get(), ENDER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.ENDER_POISON.get(), duration + ENDER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ENDER_POISON.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_ENDER_POISON.get()).m_19557_();
            if (duration + ENDER_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_ENDER_POISON.get());
                addEffect(target, ModEffects.COMPOSED_ENDER_POISON.get(), ENDER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.CONCENTRATED_ENDER_POISON.get(), duration + ENDER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_ENDER_POISON.get())) {
            int duration = target.m_21124_(ModEffects.COMPOSED_ENDER_POISON.get()).m_19557_();
            if (duration + ENDER_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.COMPOSED_ENDER_POISON.get());
                addEffect(target, ModEffects.ENDER_TOXIN.get(), ENDER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.COMPOSED_ENDER_POISON.get(), duration + ENDER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.ENDER_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.ENDER_TOXIN.get()).m_19557_();
            if (duration + ENDER_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.ENDER_TOXIN.get());
                addEffect(target, ModEffects.CONCENTRATED_ENDER_TOXIN.get(), ENDER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.ENDER_TOXIN.get(), duration + ENDER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) {
            // Stay in max level, add duration
            int duration = target.m_21124_(ModEffects.CONCENTRATED_ENDER_TOXIN.get()).m_19557_();
            // The top level has no cap, so repeated hits keep adding 600 ticks.
            addEffect(target, ModEffects.CONCENTRATED_ENDER_TOXIN.get(), duration + ENDER_DURATION_TICKS);
        } else {
            // No ender effect present: start at the first level with one application.
            addEffect(target, ModEffects.ENDER_POISON.get(), ENDER_DURATION_TICKS);
        }
    }

    private static void addEffect(LivingEntity target, MobEffect effect, int durationTicks) {
        // Amplifier is always 0; strength comes from which effect is applied, not its amplifier.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
