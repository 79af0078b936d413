/*
 * Throwable ampoule that launches an AscensionAmpuleProjectile once use has been held long enough,
 * and on a melee hit pushes the target one step along a five-tier chain of ascension effects:
 * ASCENSION, CONCENTRATED, COMPOSED, PURE, ABSOLUTE. On a hit, the parent's handling (sound,
 * cooldown, consuming the item) runs first. Dust is spawned next, and the tier change is applied
 * only on the server. Tiers are ranked in two orders. The dust helpers check the highest tier
 * first to pick a lighter grey, while the stacking logic checks the lowest tier first to decide
 * which effect to extend or promote.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AscensionAmpuleItem extends EmptyAmpuleItem {
    public static final int ASCENSION_DURATION_SECONDS = 45;
    public static final int ASCENSION_DURATION_TICKS = ASCENSION_DURATION_SECONDS * 20; // 45 segundos (900 ticks)
    public static final int MAX_DURATION_TICKS = 4500; // 5 aplicaciones de 900 ticks
    
    // Colores para cada nivel de Ascensión
    public static final DustParticleOptions COLOR_ASCENSION_1 = new DustParticleOptions(new org.joml.Vector3f(0.6f, 0.6f, 0.6f), 1.0f);
    public static final DustParticleOptions COLOR_ASCENSION_2 = new DustParticleOptions(new org.joml.Vector3f(0.75f, 0.75f, 0.75f), 1.0f);
    public static final DustParticleOptions COLOR_ASCENSION_3 = new DustParticleOptions(new org.joml.Vector3f(0.85f, 0.85f, 0.85f), 1.0f);
    public static final DustParticleOptions COLOR_ASCENSION_4 = new DustParticleOptions(new org.joml.Vector3f(0.95f, 0.95f, 0.95f), 1.0f);
    /**
     * The grey rises from 0.6 to 1.0 across the five colours, so higher tiers show lighter dust,
     * with full white going to ABSOLUTE_ASCENSION.
     */
    public static final DustParticleOptions COLOR_ASCENSION_5 = new DustParticleOptions(new org.joml.Vector3f(1.0f, 1.0f, 1.0f), 1.0f);

    public AscensionAmpuleItem(Properties properties) {
        super(properties);
    }

    /**
     * Unlike the parent's release handler, FRENZY gives no shorter charge here, and the cooldown
     * set after a throw is a fixed 0.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            // Use duration is 72000, so held ticks are 72000 minus the time left; releasing before
            // MIN_CHARGE_TIME ticks throws nothing and keeps the item.
            int chargeTime = this.m_8105_(stack) - timeLeft;
            if (chargeTime < MIN_CHARGE_TIME) {
                return;
            }
            // Only the projectile, its sound and the cooldown are limited to the side where
            // f_46443_ is false; the stat award and the stack shrink below run on both sides.
            if (!level.f_46443_) {
                com.fenvarel.entity.projectile.AscensionAmpuleProjectile projectile = new com.fenvarel.entity.projectile.AscensionAmpuleProjectile(level, player);
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);
                // The pitch is 0.4 divided by (r * 0.4 + 0.8) for the random float r, so r = 0.5
                // gives 0.4 / 1.0 = 0.4 and the pitch varies per throw, where the parent uses a
                // fixed 0.4.
                level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(),
                        projectile.m_20189_(), SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F,
                        0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
                player.m_36335_().m_41524_(this, 0);
            }

            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
    }
    
    /**
     * The parent's version plays a hit sound and, for a Player attacker, sets the cooldown and
     * shrinks the stack; this override adds tier-coloured dust and then advances the target's tier
     * server side, returning the parent's result.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        spawnDynamicAscensionDust(target);
        if (!target.m_9236_().f_46443_) {
            applyAscensionEffectStatic(target);
        }
        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        boolean result = super.onLeftClickEntity(stack, player, entity);
        if (entity instanceof LivingEntity target) {
             spawnDynamicAscensionDust(target);
        } else {
             spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_ASCENSION_1);
        }
        return result;
    }
    
    /**
     * Checks run from ABSOLUTE downward, so a target holding both PURE and COMPOSED gets PURE's
     * colour; the dust is raised by half of m_20206_ above m_20186_.
     */
    public static void spawnDynamicAscensionDust(LivingEntity target) {
        DustParticleOptions particleColor = COLOR_ASCENSION_1;
        
        if (target.m_21023_(ModEffects.ABSOLUTE_ASCENSION.get())) {
            particleColor = COLOR_ASCENSION_5;
        } else if (target.m_21023_(ModEffects.PURE_ASCENSION.get())) {
            particleColor = COLOR_ASCENSION_4;
        } else if (target.m_21023_(ModEffects.COMPOSED_ASCENSION.get())) {
            particleColor = COLOR_ASCENSION_3;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ASCENSION.get())) {
            particleColor = COLOR_ASCENSION_2;
        }

        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + (target.m_20206_() * 0.5D), target.m_20189_(), particleColor);
    }

    /**
     * Nothing happens unless level is a ServerLevel; then five single particles are sent from the
     * same point, each with its own velocity, where x and z subtract 0.5 before scaling by 0.3 and
     * y is scaled without that offset.
     */
    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        if (level instanceof net.minecraft.server.level.ServerLevel server) {
            for(int i = 0; i < 5; ++i) {
                double vx = (server.f_46441_.m_188500_() - 0.5D) * 0.3D;
                double vy = server.f_46441_.m_188500_() * 0.3D;
                double vz = (server.f_46441_.m_188500_() - 0.5D) * 0.3D;
                server.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02D);
            }
        }
    }

    /**
     * Each call adds one 900-tick application to the first tier found from ASCENSION upward, so if
     * two tiers coexist the lower one advances. Example: ASCENSION with 3600 left becomes 4500;
     * the next hit sums 5400 > 4500, so the target gets CONCENTRATED_ASCENSION for 900 ticks and
     * loses ASCENSION.
     */
    public static void applyAscensionEffectStatic(LivingEntity target) {
        // Al superar el máximo, el efecto sube al siguiente nivel
        if (target.m_21023_(ModEffects.ASCENSION.get())) {
            int duration = target.m_21124_(ModEffects.ASCENSION.get()).m_19557_();
            // The sum uses remaining time, which falls as ticks pass, so how many hits reach
            // promotion depends on how quickly they land rather than on a fixed hit count.
            if (duration + ASCENSION_DURATION_TICKS > MAX_DURATION_TICKS) {
                addEffect(target, ModEffects.CONCENTRATED_ASCENSION.get(), ASCENSION_DURATION_TICKS);
                // The next tier is added before the current one is removed, so no point between
                // these two calls leaves the target without any ascension effect.
                target.m_21195_(ModEffects.ASCENSION.get());
            } else {
                addEffect(target, ModEffects.ASCENSION.get(), duration + ASCENSION_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ASCENSION.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_ASCENSION.get()).m_19557_();
            if (duration + ASCENSION_DURATION_TICKS > MAX_DURATION_TICKS) {
                addEffect(target, ModEffects.COMPOSED_ASCENSION.get(), ASCENSION_DURATION_TICKS);
                target.m_21195_(ModEffects.CONCENTRATED_ASCENSION.get());
            } else {
                addEffect(target, ModEffects.CONCENTRATED_ASCENSION.get(), duration + ASCENSION_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_ASCENSION.get())) {
            int duration = target.m_21124_(ModEffects.COMPOSED_ASCENSION.get()).m_19557_();
            if (duration + ASCENSION_DURATION_TICKS > MAX_DURATION_TICKS) {
                addEffect(target, ModEffects.PURE_ASCENSION.get(), ASCENSION_DURATION_TICKS);
                target.m_21195_(ModEffects.COMPOSED_ASCENSION.get());
            } else {
                addEffect(target, ModEffects.COMPOSED_ASCENSION.get(), duration + ASCENSION_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.PURE_ASCENSION.get())) {
            int duration = target.m_21124_(ModEffects.PURE_ASCENSION.get()).m_19557_();
            if (duration + ASCENSION_DURATION_TICKS > MAX_DURATION_TICKS) {
                addEffect(target, ModEffects.ABSOLUTE_ASCENSION.get(), ASCENSION_DURATION_TICKS);
                target.m_21195_(ModEffects.PURE_ASCENSION.get());
            } else {
                addEffect(target, ModEffects.PURE_ASCENSION.get(), duration + ASCENSION_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.ABSOLUTE_ASCENSION.get())) {
            // ABSOLUTE_ASCENSION has no cap and no next tier, so every further hit lengthens it by
            // another 900 ticks.
            int duration = target.m_21124_(ModEffects.ABSOLUTE_ASCENSION.get()).m_19557_();
            addEffect(target, ModEffects.ABSOLUTE_ASCENSION.get(), duration + ASCENSION_DURATION_TICKS);
        } else {
            // A target with none of the five effects starts at ASCENSION for 900 ticks.
            addEffect(target, ModEffects.ASCENSION.get(), ASCENSION_DURATION_TICKS);
        }
    }

    /**
     * Every tier is applied at amplifier 0 with both boolean flags true, so tiers differ only by
     * effect type and duration.
     */
    private static void addEffect(LivingEntity target, net.minecraft.world.effect.MobEffect effect, int durationTicks) {
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }

    /**
     * Uses the same highest-first order as spawnDynamicAscensionDust but returns the colour
     * instead of spawning dust; an entity with no tier gets COLOR_ASCENSION_1.
     */
    public static DustParticleOptions getColorForLevel(LivingEntity entity) {
        if (entity.m_21023_(ModEffects.ABSOLUTE_ASCENSION.get())) return COLOR_ASCENSION_5;
        if (entity.m_21023_(ModEffects.PURE_ASCENSION.get())) return COLOR_ASCENSION_4;
        if (entity.m_21023_(ModEffects.COMPOSED_ASCENSION.get())) return COLOR_ASCENSION_3;
        if (entity.m_21023_(ModEffects.CONCENTRATED_ASCENSION.get())) return COLOR_ASCENSION_2;
        return COLOR_ASCENSION_1;
    }
}
