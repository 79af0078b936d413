/*
 * Spawns an endermite or silverfish at an attacker's position on a random roll configured by a
 * TeleportSpawnerData. triggerTeleportEffect rolls against spawnChance and builds the mob through
 * spawnMobByType. It then scales the mob's health, sets its follow range and, if asked, rewires
 * its goals to chase the attacker, all before adding it to the level. Last it emits particles and
 * applies an effect.
 */
package com.fenvarel.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;

/**
 * Класс для управления спавнерами мобов по шансу при телепортации
 */
public class TeleportSpawnerEvent {


    /**
     * Обрабатывает эффект спавнера при телепортации
     */
    public static void triggerTeleportEffect(LivingEntity attacker, LivingEntity victim, ServerLevel level, TeleportSpawnerData spawnerData) {
        double chance = attacker.m_217043_().m_188500_();
        // A spawn needs a draw at most spawnChance: with 0.25, a draw of 0.3 returns early and a
        // draw of 0.2 continues.
        if (chance > spawnerData.spawnChance) return;

        PathfinderMob spawnedMob = spawnMobByType(spawnerData.mobType, level, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_());
        if (spawnedMob == null) return;

        applyHealthMultiplier(spawnedMob, spawnerData.healthMultiplier);
        setFollowRange(spawnedMob, spawnerData.followRange);

        if (spawnerData.alwaysAttackPlayer) {
            addAttackTargetGoal(spawnedMob, attacker);
        }

        // Health, range and goals are set before this add, so the mob enters the level already
        // configured.
        level.m_7967_(spawnedMob);
        spawnParticles(level, spawnedMob.m_20185_(), spawnedMob.m_20186_(), spawnedMob.m_20189_(), spawnerData.particleColor);

        spawnedMob.m_7292_(new MobEffectInstance(
                MobEffects.f_19596_, 10000, 1, true, true
        ));
    }

    /**
     * Создаёт моба на основе типа
     */
    private static PathfinderMob spawnMobByType(String mobType, ServerLevel level, double x, double y, double z) {
        PathfinderMob mob = null;
        // Matching ignores case, so "Endermite" also works; any other name returns null and
        // triggerTeleportEffect stops.
        switch (mobType.toLowerCase()) {
            case "endermite" -> mob = EntityType.f_20567_.m_20615_(level);
            case "silverfish" -> mob = EntityType.f_20523_.m_20615_(level);
            default -> {
                return null;
            }
        }

        if (mob != null) {
            mob.m_6034_(x, y, z);
        }
        return mob;
    }

    /**
     * Умножает здоровье моба по множителю
     */
    public static void applyHealthMultiplier(PathfinderMob mob, int multiplier) {
        // Multipliers of 1 or less leave health alone; a multiplier of 3 with an m_21233_ value of
        // 8 sets the attribute base and m_21153_ to 24.
        if (multiplier <= 1) return;

        AttributeInstance healthAttr = mob.m_21051_(Attributes.f_22276_);
        if (healthAttr == null) return;

        float originalMax = mob.m_21233_();
        float newMax = originalMax * multiplier;

        healthAttr.m_22100_(newMax);
        mob.m_21153_(newMax);
    }

    /**
     * Устанавливает дальность следования для моба
     */
    private static void setFollowRange(PathfinderMob mob, double range) {
        AttributeInstance rangeAttr = mob.m_21051_(Attributes.f_22277_);
        if (rangeAttr != null) {
            rangeAttr.m_22100_(range);
        }
    }

    /**
     * Добавляет цель для атаки игрока
     */
    private static void addAttackTargetGoal(PathfinderMob mob, LivingEntity target) {
        // Existing MeleeAttackGoal entries are dropped first, so only the new priority-1 goal
        // remains.
        mob.f_21345_.m_262460_(g -> g instanceof MeleeAttackGoal);
        mob.f_21345_.m_25352_(1, new MeleeAttackGoal(mob, 1.0D, false) {
            @Override
            public boolean m_8036_() {
                // Each availability check reapplies the target, so the mob keeps returning to this
                // entity; the goal runs only while that is the target and the parent check passes.
                if (mob.m_5448_() != target) {
                    mob.m_6710_(target);
                }
                return mob.m_5448_() == target && super.m_8036_();
            }
        });
        mob.f_21345_.m_25352_(2, new RandomLookAroundGoal(mob));
        mob.m_6710_(target);
    }

    /**
     * Создаёт частицы вокруг места спавна моба
     */
    private static void spawnParticles(ServerLevel level, double x, double y, double z, int particleColor) {
        // Thirty calls, each sending one particle half a block above the spawn point, with random
        // values for the three spread arguments.
        for (int i = 0; i < 30; i++) {
            level.m_8767_(ParticleTypes.f_123760_, x, y + 0.5, z,
                    1, (level.f_46441_.m_188500_() - 0.5) * 2.0, (level.f_46441_.m_188500_() - 0.5) * 2.0, (level.f_46441_.m_188500_() - 0.5) * 2.0, 0.5);
        }
    }

}
