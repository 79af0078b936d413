/*
 * Defines the infernal ampule, a throwable and melee poison item built on EmptyAmpuleItem. When a
 * player lets go after charging long enough, the server side spawns and launches an
 * InfernalAmpuleProjectile and plays a sound, and both sides record the stat and spend one ampule
 * unless the player's f_35937_ flag is set. When the item hits a living target it tints dust
 * particles by the target's current infernal stage, then moves the target one step along a
 * five-stage effect chain on the server. The static helpers take only the target or a position, so
 * they need no item instance, and the only shared state is the constants below.
 */
package com.fenvarel.item;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.entity.projectile.InfernalAmpuleProjectile;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InfernalAmpuleItem extends EmptyAmpuleItem {

    /**
     * Every stage either starts at this length or grows by it: 30 * 20 = 600 ticks.
     */
    public static final int INFERNAL_DURATION_SECONDS = 30;
    public static final int INFERNAL_DURATION_TICKS = INFERNAL_DURATION_SECONDS * 20;
    /**
     * Cap of 180 * 20 = 3600 ticks; once an extension would pass it, the stage is promoted instead
     * of extended.
     */
    public static final int MAX_DURATION_TICKS = 180 * 20; // 3 minutos máximo

    // CORES DO FOGO/LAVA (laranja)
    public static final DustParticleOptions COLOR_ORANGE_DARK = new DustParticleOptions(
            new org.joml.Vector3f(1.0f, 0.4f, 0.0f), 1.0f); // laranja mais escuro
    /**
     * The five colours follow the stage chain: green rises from 0.4 to 1.0 and blue from 0.0 to
     * 0.4 as the stage climbs, while red and the 1.0f particle scale stay fixed.
     */
    public static final DustParticleOptions COLOR_ORANGE = new DustParticleOptions(
            new org.joml.Vector3f(1.0f, 0.6f, 0.0f), 1.0f); // laranja padrão
    public static final DustParticleOptions COLOR_ORANGE_BRIGHT = new DustParticleOptions(
            new org.joml.Vector3f(1.0f, 0.8f, 0.0f), 1.0f); // amarelo-laranja
    public static final DustParticleOptions COLOR_ORANGE_SATURATED = new DustParticleOptions(
            new org.joml.Vector3f(1.0f, 0.9f, 0.2f), 1.0f); // laranja mais claro
    public static final DustParticleOptions COLOR_ORANGE_INTENSE = new DustParticleOptions(
            new org.joml.Vector3f(1.0f, 1.0f, 0.4f), 1.0f); // amarelo intenso

    public InfernalAmpuleItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public String getPoisonId() {
        // Overrides the parent's id with the fixed key "infernal".
        return "infernal";
    }

    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pEntityLiving, int pTimeLeft) {
        // Any non-player user gets nothing at all: no projectile, no stat and no stack change.
        if (!(pEntityLiving instanceof Player player)) return;

        boolean isFrenzyActive = player.m_21023_(ModEffects.FRENZY.get());
        // Frenzy lowers the threshold to a single tick; otherwise the inherited MIN_CHARGE_TIME
        // applies.
        int requiredCharge = isFrenzyActive ? 1 : MIN_CHARGE_TIME;
        // Charge is the m_8105_ value minus the ticks left, e.g. 72000 - 71990 = 10; with a
        // MIN_CHARGE_TIME above 10 the method returns, but under Frenzy 10 >= 1 passes.
        int chargeTime = this.m_8105_(pStack) - pTimeLeft;

        // The early return comes before every side effect, so a short tap spends no ampule.
        if (chargeTime < requiredCharge) return;

        // Only where f_46443_ is false is a projectile created, the same guard the hit effect
        // uses, so each release yields one projectile.
        if (!pLevel.f_46443_) {
            InfernalAmpuleProjectile projectile = new InfernalAmpuleProjectile(pLevel, player);
            // The shot is aimed from the player's two rotation values, with 5.0F and 0.1F passed
            // as the last two arguments.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 5.0F, 0.1F);
            pLevel.m_7967_(projectile);
            // Pitch is 0.4 / (r * 0.4 + 0.8) for a random draw r: r = 0 gives 0.5, r = 1 gives
            // about 0.333.
            pLevel.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                    SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5F, 0.4F / (pLevel.m_213780_().m_188501_() * 0.4F + 0.8F));

            // ✅ Frenzy reduz cooldown para 0
            int cooldown = isFrenzyActive ? 0 : 0; // ajuste conforme seu gameplay
            player.m_36335_().m_41524_(this, cooldown);
        }

        // The stat and the stack shrink sit outside the server guard, so they run on both sides
        // after a valid charge.
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        if (!player.m_150110_().f_35937_) pStack.m_41774_(1);
    }

    @Override
    public boolean m_7579_(ItemStack pStack, LivingEntity pTarget, LivingEntity pAttacker) {
        // The parent's hit logic runs first, and its result is passed back unchanged whatever
        // happens below.
        boolean result = super.m_7579_(pStack, pTarget, pAttacker);

        // Partículas dinâmicas
        spawnDynamicInfernalDust(pTarget);

        // Aplicar efeito só no servidor
        if (!pTarget.m_9236_().f_46443_) {
            // The dust was chosen before this call, so its colour shows the stage the target had
            // before this hit.
            applyInfernalEffectStatic(pTarget);
        }

        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Unlike the hit method, this path only spawns dust and never advances the stage; a
        // non-living entity gets fixed COLOR_ORANGE at its own position with no height offset.
        boolean result = super.onLeftClickEntity(stack, player, entity);

        // Partículas dinâmicas
        if (entity instanceof LivingEntity target) {
            spawnDynamicInfernalDust(target);
        } else {
            spawnDust(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), COLOR_ORANGE);
        }

        return result;
    }

    /**
     * Checks run from the highest stage down, so the most advanced effect decides the colour; the
     * first stage, INFERNAL_POISON, and no effect at all both fall through to COLOR_ORANGE_DARK.
     */
    public static void spawnDynamicInfernalDust(LivingEntity target) {
        DustParticleOptions particleColor = COLOR_ORANGE_DARK;
        if (target.m_21023_(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get())) {
            particleColor = COLOR_ORANGE_INTENSE;
        } else if (target.m_21023_(ModEffects.INFERNAL_TOXIN.get())) {
            particleColor = COLOR_ORANGE_SATURATED;
        } else if (target.m_21023_(ModEffects.COMPOSED_INFERNAL_POISON.get())) {
            particleColor = COLOR_ORANGE_BRIGHT;
        } else if (target.m_21023_(ModEffects.CONCENTRATED_INFERNAL_POISON.get())) {
            particleColor = COLOR_ORANGE;
        }
        // Dust is raised by half of m_20206_ above the target's m_20186_ value.
        spawnDust(target.m_9236_(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), particleColor);
    }

    /**
     * Does nothing unless the level is a ServerLevel, so client calls from the hit paths spawn no
     * particles.
     */
    public static void spawnDust(Level level, double x, double y, double z, DustParticleOptions color) {
        if (level instanceof ServerLevel server) {
            for (int i = 0; i < 5; i++) {
                // vx and vz are centred by subtracting 0.5 before scaling by 0.3, while vy is only
                // scaled, so for draws in 0..1 the vertical push never points down.
                double vx = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                double vy = server.f_46441_.m_188500_() * 0.3;
                double vz = (server.f_46441_.m_188500_() - 0.5) * 0.3;
                // Five separate sends, each with count 1 and its own random velocity, spread the
                // burst; 0.02 is passed as the final speed argument.
                server.m_8767_(color, x, y, z, 1, vx, vy, vz, 0.02);
            }
        }
    }

    // Evoluções sequenciais do Veneno Infernal
    public static void applyInfernalEffectStatic(LivingEntity target) {
        // Chain order is INFERNAL_POISON, CONCENTRATED_INFERNAL_POISON, COMPOSED_INFERNAL_POISON,
        // INFERNAL_TOXIN, CONCENTRATED_INFERNAL_TOXIN; the first effect found decides the step,
        // and a target with none starts at the first stage for 600 ticks.
        if (target.m_21023_(ModEffects.INFERNAL_POISON.get())) {
            int duration = target.m_21124_(ModEffects.INFERNAL_POISON.get()).m_19557_();
            // Worked case: 3000 + 600 = 3600 is not above the cap, so the stage is extended to
            // 3600; the next hit gives 3600 + 600 = 4200 > 3600, so the next stage starts at 600.
            if (duration + INFERNAL_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.INFERNAL_POISON.get());
                addEffect(target, ModEffects.CONCENTRATED_INFERNAL_POISON.get(), INFERNAL_DURATION_TICKS);
            } else addEffect(target, ModEffects.INFERNAL_POISON.get(), duration + INFERNAL_DURATION_TICKS);
        } else if (target.m_21023_(ModEffects.CONCENTRATED_INFERNAL_POISON.get())) {
            int duration = target.m_21124_(ModEffects.CONCENTRATED_INFERNAL_POISON.get()).m_19557_();
            if (duration + INFERNAL_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.CONCENTRATED_INFERNAL_POISON.get());
                addEffect(target, ModEffects.COMPOSED_INFERNAL_POISON.get(), INFERNAL_DURATION_TICKS);
            } else addEffect(target, ModEffects.CONCENTRATED_INFERNAL_POISON.get(), duration + INFERNAL_DURATION_TICKS);
        } else if (target.m_21023_(ModEffects.COMPOSED_INFERNAL_POISON.get())) {
            int duration = target.m_21124_(ModEffects.COMPOSED_INFERNAL_POISON.get()).m_19557_();
            if (duration + INFERNAL_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.COMPOSED_INFERNAL_POISON.get());
                addEffect(target, ModEffects.INFERNAL_TOXIN.get(), INFERNAL_DURATION_TICKS);
            } else addEffect(target, ModEffects.COMPOSED_INFERNAL_POISON.get(), duration + INFERNAL_DURATION_TICKS);
        } else if (target.m_21023_(ModEffects.INFERNAL_TOXIN.get())) {
            int duration = target.m_21124_(ModEffects.INFERNAL_TOXIN.get()).m_19557_();
            if (duration + INFERNAL_DURATION_TICKS > MAX_DURATION_TICKS) {
                target.m_21195_(ModEffects.INFERNAL_TOXIN.get());
                addEffect(target, ModEffects.CONCENTRATED_INFERNAL_TOXIN.get(), INFERNAL_DURATION_TICKS);
            } else addEffect(target, ModEffects.INFERNAL_TOXIN.get(), duration + INFERNAL_DURATION_TICKS);
        } else if (target.m_21023_(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get())) {
            // The last stage has no cap check, so each hit adds another 600 ticks with no upper
            // bound.
            int duration = target.m_21124_(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get()).m_19557_();
            addEffect(target, ModEffects.CONCENTRATED_INFERNAL_TOXIN.get(), duration + INFERNAL_DURATION_TICKS);
        } else addEffect(target, ModEffects.INFERNAL_POISON.get(), INFERNAL_DURATION_TICKS);
    }

    private static void addEffect(LivingEntity target, net.minecraft.world.effect.MobEffect effect, int durationTicks) {
        // Amplifier is always 0 and both boolean flags are true, so stages differ only by effect
        // type, never by level.
        target.m_7292_(new MobEffectInstance(effect, durationTicks, 0, true, true));
    }
}
