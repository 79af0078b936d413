/*
 * Defines a chargeable wither ampule that pushes a five-stage wither effect chain on the entities
 * it hits. A release with enough charge spawns a WitherAmpuleProjectile, plays a sound and, unless
 * the player's m_150110_().f_35937_ flag is set, uses up one item. A melee hit spawns black dust
 * scaled to the target's current stage. When the level's f_46443_ flag is false, the hit also
 * advances the chain through applyWitherEffectStatic. The public static helpers read only the
 * constants declared at the top and hold no state.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.WitherAmpuleProjectile;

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

public class WitherAmpuleItem extends EmptyAmpuleItem {

    public static final int WITHER_DURATION_SECONDS = 30;
    /**
     * 30 times 20 gives 600, the amount each application adds to a stage or starts a new stage
     * with.
     */
    public static final int WITHER_DURATION_TICKS = WITHER_DURATION_SECONDS * 20;
    /**
     * 180 times 20 gives 3600; a stage whose current value plus 600 would pass this moves on to
     * the next stage instead.
     */
    public static final int MAX_DURATION_TICKS = 180 * 20;

    public static final DustParticleOptions COLOR_BLACK =
            new DustParticleOptions(new Vector3f(0.0f, 0.0f, 0.0f), 1.0f);

    public WitherAmpuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "wither";
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Non-player users get nothing: no projectile, no stat and no item use.
        if (entity instanceof Player player) {
            boolean hasFrenzy = player.m_21023_(ModEffects.FRENZY.get());
            int requiredTime = hasFrenzy ? 1 : MIN_CHARGE_TIME;
            // usedTime is this stack's m_8105_ value minus timeLeft; if m_8105_ gave 100 and
            // timeLeft were 90, usedTime would be 10, which must reach 1 with FRENZY or
            // MIN_CHARGE_TIME without it.
            int usedTime = this.m_8105_(stack) - timeLeft;

            if (usedTime < requiredTime) return;

            // The projectile, the sound and the cooldown call run only when f_46443_ is false,
            // while the stat and the stack change below run either way.
            if (!level.f_46443_) {
                WitherAmpuleProjectile projectile = new WitherAmpuleProjectile(level, player);
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);

                // If m_188501_ returns 0.5, the pitch is 0.4 / (0.2 + 0.8) = 0.4.
                level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                        SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F,
                        0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));

                int cooldown = hasFrenzy ? 0 : 0;
                player.m_36335_().m_41524_(this, cooldown);
            }

            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The parent's result is returned unchanged; this override only adds dust and the stage
        // update.
        boolean result = super.m_7579_(stack, target, attacker);

        // Dust is requested before the stage changes, so its amount reflects the stage the target
        // had before this hit; spawnDust itself does nothing off a ServerLevel.
        spawnDynamicWitherDust(target);

        if (!target.m_9236_().f_46443_) {
            applyWitherEffectStatic(target);
        }
        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        boolean result = super.onLeftClickEntity(stack, player, entity);

        if (entity instanceof LivingEntity target) {
            spawnDynamicWitherDust(target);
        } else {
            // Entities that are not living have no stages, so they get the base 5 particles at
            // their own position instead of a raised point.
            spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 5);
        }
        return result;
    }

    /**
     * Picks the particle count from the highest stage present, checked from
     * CONCENTRATED_WITHER_TOXIN downward: 50, 35, 20, 10, and 5 for both WITHER_POISON and no
     * stage at all.
     */
    public static void spawnDynamicWitherDust(LivingEntity target) {
        int count = 5;
        if (target.m_21023_(ModEffects.CONCENTRATED_WITHER_TOXIN.get())) count = 50;
        else if (target.m_21023_(ModEffects.WITHER_TOXIN.get())) count = 35;
        else if (target.m_21023_(ModEffects.COMPOSED_WITHER_POISON.get())) count = 20;
        else if (target.m_21023_(ModEffects.CONCENTRATED_WITHER_POISON.get())) count = 10;

        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), count);
    }

    public static void spawnDust(Level level, double x, double y, double z, int amount) {
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < amount; i++) {
                // Each particle draws three random values from the level's f_46441_; x and z are
                // centred on zero before scaling by 0.4, so if m_188500_ gives 0.75 then vx is
                // (0.75 - 0.5) * 0.4 = 0.1.
                double vx = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4;
                double vy = serverLevel.f_46441_.m_188500_() * 0.4;
                double vz = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4;
                serverLevel.m_8767_(COLOR_BLACK, x, y, z, 0, vx, vy, vz, 1.0);
            }
        }
    }

    /**
     * The stages are checked from WITHER_POISON upward, and the first one present decides the
     * branch.
     */
    public static void applyWitherEffectStatic(LivingEntity target) {
        // Aplica por 30s, max 3min, e evolui entre MobEffects diferentes
        if (target.m_21023_(ModEffects.WITHER_POISON.get())) {
            int currentDuration = target.m_21124_(ModEffects.WITHER_POISON.get()).m_19557_();
            // With a current value of 3100, the sum 3700 is over 3600, so the stage is dropped and
            // the next one starts at 600; at 3000 the sum is exactly 3600, not over the cap, so
            // the same stage is re-added at 3600.
            if (currentDuration + WITHER_DURATION_TICKS > MAX_DURATION_TICKS) {
                // Removing the old stage first matters because lower stages are checked first: if
                // it stayed, later hits would keep landing in this branch.
                target.m_21195_(ModEffects.WITHER_POISON.get());
                addEffect(target, ModEffects.CONCENTRATED_WITHER_POISON.get(), WITHER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.WITHER_POISON.get(), currentDuration + WITHER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_WITHER_POISON.get())) {
            int currentDuration = target.m_21124_(ModEffects.CONCENTRATED_WITHER_POISON.get()).m_19557_();
            if (currentDuration + WITHER_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_WITHER_POISON.get());
                addEffect(target, ModEffects.COMPOSED_WITHER_POISON.get(), WITHER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.CONCENTRATED_WITHER_POISON.get(), currentDuration + WITHER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_WITHER_POISON.get())) {
            int currentDuration = target.m_21124_(ModEffects.COMPOSED_WITHER_POISON.get()).m_19557_();
            if (currentDuration + WITHER_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.COMPOSED_WITHER_POISON.get());
                addEffect(target, ModEffects.WITHER_TOXIN.get(), WITHER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.COMPOSED_WITHER_POISON.get(), currentDuration + WITHER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.WITHER_TOXIN.get())) {
            int currentDuration = target.m_21124_(ModEffects.WITHER_TOXIN.get()).m_19557_();
            if (currentDuration + WITHER_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.WITHER_TOXIN.get());
                addEffect(target, ModEffects.CONCENTRATED_WITHER_TOXIN.get(), WITHER_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.WITHER_TOXIN.get(), currentDuration + WITHER_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_WITHER_TOXIN.get())) {
            // The last stage has no promotion and no cap, so its value grows by 600 with every
            // application.
            int currentDuration = target.m_21124_(ModEffects.CONCENTRATED_WITHER_TOXIN.get()).m_19557_();
            addEffect(target, ModEffects.CONCENTRATED_WITHER_TOXIN.get(), currentDuration + WITHER_DURATION_TICKS);
        } else {
            addEffect(target, ModEffects.WITHER_POISON.get(), WITHER_DURATION_TICKS); // Inicia em WITHER_POISON
        }
    }

    /**
     * Every stage is applied at amplifier 0, so stages differ only by effect type and length.
     */
    private static void addEffect(LivingEntity target, MobEffect effect, int duration) {
        target.m_7292_(new MobEffectInstance(effect, duration, 0, true, true));
    }
}
