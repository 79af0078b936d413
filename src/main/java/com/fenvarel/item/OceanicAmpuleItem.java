/*
 * Turns an ampule into an oceanic poison that is thrown or struck in, and that climbs through five
 * effect stages. m_5551_ checks how long the item was charged. When level.f_46443_ is false it
 * spawns an OceanicAmpuleProjectile, plays a sound and sets a cooldown. It then records the stat
 * and takes one item unless the player's f_35937_ flag is set. A melee hit (m_7579_) shows dust
 * coloured by stage, drains 50 air and, where f_46443_ is false, escalates the effect through
 * applyOceanicEffectStatic. The helpers are public static and take only their arguments, so they
 * use no item state.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.OceanicAmpuleProjectile;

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

public class OceanicAmpuleItem extends EmptyAmpuleItem {
    public static final int OCEANIC_DURATION_SECONDS = 30;
    /**
     * One dose is 30 × 20 = 600 ticks.
     */
    public static final int OCEANIC_DURATION_TICKS = OCEANIC_DURATION_SECONDS * 20;
    
    /**
     * 600 × 6 = 3600 ticks. A stage whose duration would pass this after one more dose advances
     * instead of extending.
     */
    public static final int MAX_DURATION_TICKS = OCEANIC_DURATION_TICKS * 6; // Cap at 6 doses

    // OCEANIC (Cyan/Sky Blue)
    public static final DustParticleOptions COLOR_CYAN = new DustParticleOptions(new Vector3f(0.0f, 1.0f, 1.0f), 1.0f);

    /**
     * Sky blue through abyssal mark stages two to five in spawnDynamicOceanicDust. Cyan covers
     * stage one, no stage and non-living entities.
     */
    public static final DustParticleOptions COLOR_SKY_BLUE = new DustParticleOptions(new Vector3f(0.0f, 0.7f, 1.0f), 1.0f);
    public static final DustParticleOptions COLOR_BLUE = new DustParticleOptions(new Vector3f(0.0f, 0.4f, 1.0f), 1.0f);
    public static final DustParticleOptions COLOR_DEEP_BLUE = new DustParticleOptions(new Vector3f(0.0f, 0.2f, 0.8f), 1.0f);
    public static final DustParticleOptions COLOR_ABYSSAL = new DustParticleOptions(new Vector3f(0.0f, 0.0f, 0.5f), 1.0f);

    public OceanicAmpuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "oceanic";
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
         if (entity instanceof Player player) {
            boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());
            // With FRENZY one tick of charge is enough; otherwise the parent's MIN_CHARGE_TIME
            // applies.
            int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
            // Charge is m_8105_ minus timeLeft; for example 100 − 95 = 5 ticks. Below the
            // requirement the method returns early, so nothing is thrown and nothing is used up.
            int chargeTime = this.m_8105_(stack) - timeLeft;
            if (chargeTime < requiredCharge) {
                return; 
            }
            
            // Only the projectile, the sound and the cooldown depend on f_46443_. The stat and the
            // item use below run either way.
            if (!level.f_46443_) {
                // Spawn the thrown projectile
                OceanicAmpuleProjectile projectile = new OceanicAmpuleProjectile(level, player); 
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);
                
                // Pitch is 0.4 / (sample × 0.4 + 0.8); a sample of 0.5 gives 0.4 / 1.0 = 0.4.
                level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                        SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F, 0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));

                int cooldown = isFrenzyActive ? 0 : 0;
                player.m_36335_().m_41524_(this, cooldown);
            }
            
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            // A player with f_35937_ set keeps the ampule.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The parent's result is passed through unchanged; this override only adds effects.
        boolean result = super.m_7579_(stack, target, attacker);
        // Dust is chosen before applyOceanicEffectStatic runs, so its colour shows the stage the
        // target had before this hit.
        spawnDynamicOceanicDust(target);

        // The air drain runs whatever f_46443_ is, unlike the escalation just below.
        drainOxygen(target);
         if (!target.m_9236_().f_46443_) {
            applyOceanicEffectStatic(target);
        }
        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        boolean result = super.onLeftClickEntity(stack, player, entity);
        
        if (entity instanceof LivingEntity target) {
             spawnDynamicOceanicDust(target);
        } else {
             spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_CYAN);
        }

        return result;
    }

    /**
     * Subtracts a flat 50 from m_20146_ and writes the result back through m_20301_; 300 becomes
     * 250. This method applies no lower bound.
     */
    public static void drainOxygen(LivingEntity target) {
        int currentAir = target.m_20146_();
        target.m_20301_(currentAir - 50); // Drain some air
    }

    public static void spawnDynamicOceanicDust(LivingEntity target) {
        // The checks run from the highest stage down, so a target carrying two stages shows the
        // higher one. OCEANIC_POISON alone, or no stage, keeps cyan.
        DustParticleOptions particleColor = COLOR_CYAN;
        
        if (target.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())) {
            particleColor = COLOR_ABYSSAL;
        } else if (target.m_21023_(ModEffects.OCEANIC_TOXIN.get())) {
            particleColor = COLOR_DEEP_BLUE;
        } else if (target.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get())) {
            particleColor = COLOR_BLUE;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())) {
            particleColor = COLOR_SKY_BLUE;
        }

        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + (target.m_20206_() * 0.5), target.m_20189_(), particleColor);
    }

    /**
     * Does nothing unless level is a ServerLevel, so callers that hold another kind of level emit
     * nothing. Sends five single particles, each with its own random velocity. Subtracting 0.5
     * centres the x and z samples on zero, while y is only scaled by 0.3.
     */
    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 5; ++i) {
                double vx = (serverLevel.f_46441_.m_188500_() - 0.5D) * 0.3D;
                double vy = serverLevel.f_46441_.m_188500_() * 0.3D;
                double vz = (serverLevel.f_46441_.m_188500_() - 0.5D) * 0.3D;
                serverLevel.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02D);
            }
        }
    }

    /**
     * The chain runs OCEANIC_POISON → CONCENTRATED_OCEANIC_POISON → COMPOSED_OCEANIC_POISON →
     * OCEANIC_TOXIN → CONCENTRATED_OCEANIC_TOXIN. A dose adds 600 ticks to the current stage
     * unless the total would pass 3600; then that stage is removed and the next one starts at 600.
     * The checks run from the lowest stage up, so if two stages are present the lower one is
     * handled.
     */
    public static void applyOceanicEffectStatic(LivingEntity target) {
        if (target.m_21023_(ModEffects.OCEANIC_POISON.get())) {
            int duration = target.m_21124_(ModEffects.OCEANIC_POISON.get()).m_19557_();
            // 3000 + 600 = 3600 is not above the cap, so the stage extends to 3600. 3100 + 600 =
            // 3700 advances it.
            if (duration + OCEANIC_DURATION_TICKS > MAX_DURATION_TICKS) {
                // The old stage is removed before the next is added, so this step leaves only one
                // of the two active.
                target.m_21195_(ModEffects.OCEANIC_POISON.get());
                addEffect(target, ModEffects.CONCENTRATED_OCEANIC_POISON.get(), OCEANIC_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.OCEANIC_POISON.get(), duration + OCEANIC_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_OCEANIC_POISON.get()).m_19557_();
            if (duration + OCEANIC_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_OCEANIC_POISON.get());
                addEffect(target, ModEffects.COMPOSED_OCEANIC_POISON.get(), OCEANIC_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.CONCENTRATED_OCEANIC_POISON.get(), duration + OCEANIC_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get())) {
            int duration = target.m_21124_(ModEffects.COMPOSED_OCEANIC_POISON.get()).m_19557_();
            if (duration + OCEANIC_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.COMPOSED_OCEANIC_POISON.get());
                addEffect(target, ModEffects.OCEANIC_TOXIN.get(), OCEANIC_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.COMPOSED_OCEANIC_POISON.get(), duration + OCEANIC_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.OCEANIC_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.OCEANIC_TOXIN.get()).m_19557_();
            if (duration + OCEANIC_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.OCEANIC_TOXIN.get());
                addEffect(target, ModEffects.CONCENTRATED_OCEANIC_TOXIN.get(), OCEANIC_DURATION_TICKS);
            } else {
                addEffect(target, ModEffects.OCEANIC_TOXIN.get(), duration + OCEANIC_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get()).m_19557_();
            // The last stage has no cap and grows by 600 with every dose.
            addEffect(target, ModEffects.CONCENTRATED_OCEANIC_TOXIN.get(), duration + OCEANIC_DURATION_TICKS);
        } else {
            // With no stage present, stage one starts at a single 600-tick dose.
            addEffect(target, ModEffects.OCEANIC_POISON.get(), OCEANIC_DURATION_TICKS);
        }
    }

    private static void addEffect(LivingEntity target, MobEffect effect, int durationTicks) {
        // The amplifier is 0 at every stage; escalation switches to a different effect rather than
        // raising the level. Both boolean arguments are true.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
