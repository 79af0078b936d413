/*
 * Turns an ampule into a paralyzing poison that is thrown or struck in, and that climbs through
 * five effect stages. m_5551_ checks how long the item was charged. When level.f_46443_ is false
 * it spawns a ParalyzingAmpuleProjectile, plays a sound and sets a cooldown. It then records the
 * stat and takes one item unless the player's f_35937_ flag is set. A melee hit shows dust
 * coloured by stage and, where f_46443_ is false, escalates the effect through
 * applyParalyzingEffectStatic. There is no air drain, and each dust burst sends 15 particles.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.ParalyzingAmpuleProjectile;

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

public class ParalyzingAmpuleItem extends EmptyAmpuleItem {
    public static final int PARALYZE_DURATION_SECONDS = 20; // 20 seconds per hit
    /**
     * One hit is 20 × 20 = 400 ticks. With the cap at 3600, a stage holds at most nine hits'
     * worth.
     */
    public static final int PARALYZE_DURATION_TICKS = PARALYZE_DURATION_SECONDS * 20; // Duration in ticks
    // Max duration is 3 minutes (3600 ticks)
    public static final int MAX_DURATION_TICKS = 3600;
    
    // Colors using DustParticleOptions (Scale 1.0f, Vector3f RGB)
    public static final DustParticleOptions COLOR_DARK_YELLOW = new DustParticleOptions(new Vector3f(0.5f, 0.5f, 0.0f), 1.0f);
    /**
     * These colours brighten as the stage rises and mark stages two to five. COLOR_DARK_YELLOW
     * covers stage one, no stage and non-living entities.
     */
    public static final DustParticleOptions COLOR_LIGHT_DARK_YELLOW = new DustParticleOptions(new Vector3f(0.75f, 0.75f, 0.0f), 1.0f);
    public static final DustParticleOptions COLOR_YELLOW = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.0f), 1.0f);
    public static final DustParticleOptions COLOR_BRIGHT_YELLOW = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.5f), 1.0f);
    public static final DustParticleOptions COLOR_VERY_BRIGHT_YELLOW = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.8f), 1.0f);

    public ParalyzingAmpuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String getPoisonId() {
        return "paralyzing";
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
         if (entity instanceof Player player) {
            boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());
            // With FRENZY one tick of charge is enough; otherwise the parent's MIN_CHARGE_TIME
            // applies.
            int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
            // Charge is m_8105_ minus timeLeft; 100 − 97 = 3 ticks. A short charge returns before
            // anything is spawned or used up.
            int chargeTime = this.m_8105_(stack) - timeLeft;
            if (chargeTime < requiredCharge) {
                return; 
            }
            
            // Only the projectile, the sound and the cooldown depend on f_46443_. The stat and the
            // item use below run either way.
            if (!level.f_46443_) {
                // Spawn the thrown projectile
                ParalyzingAmpuleProjectile projectile = new ParalyzingAmpuleProjectile(level, player); 
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
                level.m_7967_(projectile);
                
                // Pitch is 0.4 / (sample × 0.4 + 0.8); a sample of 0 gives 0.5 and a sample of 0.5
                // gives 0.4.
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
        // The parent's result is returned as is; this override only adds dust and the effect.
        boolean result = super.m_7579_(stack, target, attacker);
        // Dust is picked before escalation, so its colour shows the stage the target had before
        // this hit.
        spawnDynamicParalyzingDust(target);
        // Escalation runs only where f_46443_ is false. The dust helper does its own ServerLevel
        // check.
        if (!target.m_9236_().f_46443_) {
            applyParalyzingEffectStatic(target);
        }
        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // The value from the parent is returned unchanged; this override only adds particles.
        boolean cancel = super.onLeftClickEntity(stack, player, entity);
        
        if (entity instanceof LivingEntity target) {
             spawnDynamicParalyzingDust(target);
        } else {
             // A non-living entity gets the stage-one colour at its own y, not at half its
             // m_20206_.
             spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_DARK_YELLOW);
        }

        return cancel;
    }

    public static void spawnDynamicParalyzingDust(LivingEntity target) {
        // The checks run from the highest stage down, so with two stages present the brighter
        // colour wins. PARALYZING_POISON alone, or no stage, keeps dark yellow.
        DustParticleOptions particleColor = COLOR_DARK_YELLOW;
        
        if (target.m_21023_(ModEffects.PARALYZING_NEUROTOXIN.get())) {
            particleColor = COLOR_VERY_BRIGHT_YELLOW;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get())) {
            particleColor = COLOR_BRIGHT_YELLOW;
        } else if (target.m_21023_(ModEffects.PARALYZING_TOXINE.get())) {
            particleColor = COLOR_YELLOW;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_PARALYZING_POISON.get())) {
            particleColor = COLOR_LIGHT_DARK_YELLOW;
        }

        // The burst starts half of m_20206_ above m_20186_.
        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + (target.m_20206_() * 0.5), target.m_20189_(), particleColor);
    }

    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        if (level instanceof ServerLevel serverLevel) {
            // Fifteen particles, three times the oceanic burst, with the same velocity rule: x and
            // z are centred on zero by subtracting 0.5, and y is only scaled by 0.3.
            for (int i = 0; i < 15; ++i) {
                double vx = (serverLevel.f_46441_.m_188500_() - 0.5D) * 0.3D;
                double vy = serverLevel.f_46441_.m_188500_() * 0.3D;
                double vz = (serverLevel.f_46441_.m_188500_() - 0.5D) * 0.3D;
                serverLevel.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02D);
            }
        }
    }

    /**
     * Unlike the oceanic chain, the checks run from the highest stage down, so if two stages are
     * present the highest one is handled.
     */
    public static void applyParalyzingEffectStatic(LivingEntity target) {
        // Stages: paralyzing poison -> concentrated paralyzing poison -> paralyzing toxine
        // -> concentrated paralyzing toxin -> paralyzing neurotoxin.
        // A stage advances once its extended duration would exceed the cap.

        if (target.m_21023_(ModEffects.PARALYZING_NEUROTOXIN.get())) {
            // Final stage: only extend
            int duration = target.m_21124_(ModEffects.PARALYZING_NEUROTOXIN.get()).m_19557_();
            // The neurotoxin has no cap, so each hit adds 400 ticks with no upper limit.
            addParalyzingEffect(target, ModEffects.PARALYZING_NEUROTOXIN.get(), duration + PARALYZE_DURATION_TICKS);
        } else if (target.m_21023_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get()).m_19557_();
            // 3200 + 400 = 3600 stays and extends; 3300 + 400 = 3700 advances. If no time passed
            // between hits, nine hits reach 3600 and the tenth advances.
            if (duration + PARALYZE_DURATION_TICKS > MAX_DURATION_TICKS) {
                // The stage is removed before its successor is added, so this step leaves only one
                // of the two active.
                target.m_21195_(ModEffects.CONCENTRATED_PARALYZING_TOXIN.get());
                // Advance to neurotoxin
                addParalyzingEffect(target, ModEffects.PARALYZING_NEUROTOXIN.get(), PARALYZE_DURATION_TICKS);
            } else {
                addParalyzingEffect(target, ModEffects.CONCENTRATED_PARALYZING_TOXIN.get(), duration + PARALYZE_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.PARALYZING_TOXINE.get())) {
            int duration = target.m_21124_(ModEffects.PARALYZING_TOXINE.get()).m_19557_();
            if (duration + PARALYZE_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.PARALYZING_TOXINE.get());
                // Advance to concentrated paralyzing toxin
                addParalyzingEffect(target, ModEffects.CONCENTRATED_PARALYZING_TOXIN.get(), PARALYZE_DURATION_TICKS);
            } else {
                addParalyzingEffect(target, ModEffects.PARALYZING_TOXINE.get(), duration + PARALYZE_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.CONCENTRATED_PARALYZING_POISON.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_PARALYZING_POISON.get()).m_19557_();
            if (duration + PARALYZE_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_PARALYZING_POISON.get());
                // Advance to paralyzing toxine
                addParalyzingEffect(target, ModEffects.PARALYZING_TOXINE.get(), PARALYZE_DURATION_TICKS);
            } else {
                addParalyzingEffect(target, ModEffects.CONCENTRATED_PARALYZING_POISON.get(), duration + PARALYZE_DURATION_TICKS);
            }
        } else if (target.m_21023_(ModEffects.PARALYZING_POISON.get())) {
            int duration = target.m_21124_(ModEffects.PARALYZING_POISON.get()).m_19557_();
            if (duration + PARALYZE_DURATION_TICKS > MAX_DURATION_TICKS) {
                // Same rule as above: the first stage gives way once another 400 ticks would pass
                // 3600.
                target.m_21195_(ModEffects.PARALYZING_POISON.get());

                // Advance to concentrated paralyzing poison
                addParalyzingEffect(target, ModEffects.CONCENTRATED_PARALYZING_POISON.get(), PARALYZE_DURATION_TICKS);
            } else {
                addParalyzingEffect(target, ModEffects.PARALYZING_POISON.get(), duration + PARALYZE_DURATION_TICKS);
            }
        } else {
            // No stage yet: start with paralyzing poison
            addParalyzingEffect(target, ModEffects.PARALYZING_POISON.get(), PARALYZE_DURATION_TICKS);
        }
    }

    private static void addParalyzingEffect(LivingEntity target, MobEffect effect, int durationTicks) {
        // The amplifier is always 0; the stage is carried by which effect is used. Both boolean
        // arguments are true.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
