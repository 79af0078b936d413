/*
 * On release with enough charge, the item launches an AnticoagulantAmpuleProjectile on the server.
 * It also plays a sound, records a stat and uses up one item. Hitting a living target spawns dust
 * coloured by the target's tier and, server-side, moves the target one step along a five-effect
 * anticoagulant ladder through applyAnticoagulantEffectStatic. Left-clicking only spawns dust.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.AnticoagulantAmpuleProjectile;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class AnticoagulantAmpuleItem extends EmptyAmpuleItem {
    public static final int ANTICOAGULANT_DURATION_SECONDS = 30;
    /**
     * This is 600 ticks at 20 ticks per second. MAX_DURATION_TICKS is 3600 ticks, the cap above
     * which a tier is upgraded.
     */
    public static final int ANTICOAGULANT_DURATION_TICKS = ANTICOAGULANT_DURATION_SECONDS * 20;
    public static final int MAX_DURATION_TICKS = 180 * 20;

    /**
     * Dust colours run from bright red to near black and are picked by
     * spawnDynamicAnticoagulantDust to match the target's tier; all use scale 1.0.
     */
    public static final DustParticleOptions COLOR_RED = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.0f);
    public static final DustParticleOptions COLOR_DARK_RED = new DustParticleOptions(new Vector3f(0.8f, 0.0f, 0.0f), 1.0f);
    public static final DustParticleOptions COLOR_CRIMSON = new DustParticleOptions(new Vector3f(0.6f, 0.0f, 0.0f), 1.0f);
    public static final DustParticleOptions COLOR_BROWNISH_RED = new DustParticleOptions(new Vector3f(0.4f, 0.1f, 0.1f), 1.0f);
    public static final DustParticleOptions COLOR_BLACK_RED = new DustParticleOptions(new Vector3f(0.2f, 0.0f, 0.0f), 1.0f);

    public AnticoagulantAmpuleItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "anticoagulant";
    }

    @Override
    public void m_5551_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());

            // FRENZY lowers the needed charge to 1 from the inherited MIN_CHARGE_TIME. chargeTime
            // is m_8105_(stack) minus timeLeft, so with 100 and 85 it is 15. A release below the
            // requirement returns before anything is spawned or consumed.
            int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
            int chargeTime = this.m_8105_(stack) - timeLeft;

            if (chargeTime < requiredCharge) {
                return;
            }

            // The projectile, sound and cooldown happen only when level.f_46443_ is false. The
            // stat and the item use below run on either side.
            if (!level.f_46443_) {
                AnticoagulantAmpuleProjectile projectile = new AnticoagulantAmpuleProjectile(level, player);
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);

                level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(), SoundEvents.f_12437_, net.minecraft.sounds.SoundSource.PLAYERS, 0.5F, 0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
                int cooldown = isFrenzyActive ? 0 : 0; // 0 секунд кулдаун
                player.m_36335_().m_41524_(this, cooldown);
            }

            player.m_36246_(net.minecraft.stats.Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
    }
    @Override
    public boolean m_7579_(ItemStack stack, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker) {
        // The result of super is kept and returned unchanged. Dust is requested on both sides, but
        // spawnDust only draws on a ServerLevel.
        boolean result = super.m_7579_(stack, target, attacker);

        spawnDynamicAnticoagulantDust(target);

        if (!target.m_9236_().f_46443_) {
            applyAnticoagulantEffectStatic(target);
        }
        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Unlike a hit through m_7579_, this path applies no effect. Non-living entities get plain
        // red dust at their position, and living ones get their tier colour half of m_20206_
        // higher.
        boolean result = super.onLeftClickEntity(stack, player, entity);
        if (entity instanceof LivingEntity target) {
            spawnDynamicAnticoagulantDust(target);
        } else {
            spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_RED);
        }
        return result;
    }

    public static void spawnDynamicAnticoagulantDust(net.minecraft.world.entity.LivingEntity target) {
        // Plain red is the default and covers both no effect and the base ANTICOAGULANT_POISON
        // tier. The checks run from the highest tier down, so the strongest present effect picks
        // the colour.
        DustParticleOptions particleColor = COLOR_RED;

        if (target.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            particleColor = COLOR_BLACK_RED;
        } else if (target.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {
            particleColor = COLOR_BROWNISH_RED;
        } else if (target.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
            particleColor = COLOR_CRIMSON;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get())) {
            particleColor = COLOR_DARK_RED;
        }

        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), particleColor);
    }

    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        if (level instanceof ServerLevel server) {
            // This makes fifteen one-particle sends, each with its own random vector. The x and z
            // parts are shifted by -0.5 before scaling by 0.3 so they spread both ways, while y is
            // only scaled. Nothing happens on a non-server level.
            for (int i = 0; i < 15; i++) {
                double vx = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                double vy = server.f_46441_.m_188500_() * 0.3;
                double vz = (server.f_46441_.m_188500_() - 0.5) * 0.3;

                server.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02);
            }
        }
    }

    /**
     * The ladder runs POISON, CONCENTRATED_POISON, COMPOSED_POISON, TOXIN, CONCENTRATED_TOXIN, and
     * only the first tier found is handled. Its duration plus 600 is re-added, unless the sum
     * exceeds 3600; then m_21195_ removes it and the next tier is added at 600. Example: a poison
     * at 3000 is re-added at 3600, and on the next call 4200 triggers the concentrated poison at
     * 600. With no tier present, the base poison starts at 600.
     */
    public static void applyAnticoagulantEffectStatic(net.minecraft.world.entity.LivingEntity target) {
        if (target.m_21023_(ModEffects.ANTICOAGULANT_POISON.get())) {
            int duration = target.m_21124_(ModEffects.ANTICOAGULANT_POISON.get()).m_19557_();
            if (duration + ANTICOAGULANT_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.ANTICOAGULANT_POISON.get());
                addEffect(target, ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get(), ANTICOAGULANT_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.ANTICOAGULANT_POISON.get(), duration + ANTICOAGULANT_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get()).m_19557_();
            if (duration + ANTICOAGULANT_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get());
                addEffect(target, ModEffects.COMPOSED_ANTICOAGULANT_POISON.get(), ANTICOAGULANT_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.CONCENTRATED_ANTICOAGULANT_POISON.get(), duration + ANTICOAGULANT_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get())) {
            int duration = target.m_21124_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get()).m_19557_();
            if (duration + ANTICOAGULANT_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.COMPOSED_ANTICOAGULANT_POISON.get());
                addEffect(target, ModEffects.ANTICOAGULANT_TOXIN.get(), ANTICOAGULANT_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.COMPOSED_ANTICOAGULANT_POISON.get(), duration + ANTICOAGULANT_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.ANTICOAGULANT_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.ANTICOAGULANT_TOXIN.get()).m_19557_();
            if (duration + ANTICOAGULANT_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.ANTICOAGULANT_TOXIN.get());
                addEffect(target, ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get(), ANTICOAGULANT_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.ANTICOAGULANT_TOXIN.get(), duration + ANTICOAGULANT_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get())) {
            // The top tier has no cap, so every call adds another 600 ticks.
            int duration = target.m_21124_(ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get()).m_19557_();
            addEffect(target, ModEffects.CONCENTRATED_ANTICOAGULANT_TOXIN.get(), duration + ANTICOAGULANT_DURATION_TICKS);
        } else {
            addEffect(target, ModEffects.ANTICOAGULANT_POISON.get(), ANTICOAGULANT_DURATION_TICKS);
        }
    }

    private static void addEffect(net.minecraft.world.entity.LivingEntity target, net.minecraft.world.effect.MobEffect effect, int durationTicks) {
        // The amplifier is always 0, so tiers differ only by which effect is applied; the two true
        // flags are MobEffectInstance's ambient and visible arguments.
        target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
