/*
 * Drives non-player pathfinding mobs that carry a hallucinogen effect, ranking the effects so only
 * the strongest present counts. The mob's persistent NBT holds an end time and a target point;
 * while that time lies ahead, every tick re-sends the mob toward the point and clears its attack
 * target. Otherwise, each 100 ticks it rolls for a new wander and, for the two strongest types, a
 * 30% chance to drop equipment. The keys are removed when the effect is gone or the wander
 * expires, which also stops navigation.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hace que los mobs afectados por Hallucinogen (veneno/toxina/neurotoxina y "concentrated")
 * deambulen por el mapa y se distraigan, tirando items ocasionalmente.
 *
 * Funciona para cualquier PathfinderMob (incluye hostiles tipo zombis).
 */
@Mod.EventBusSubscriber(modid = "fenvarel")
public class HallucinogenMobHandler {

    /**
     * All four keys are written together and removed together; the end tick is an absolute game
     * time.
     */
    private static final String KEY_END_TICK = "PoisonerHallucinationEndTick";
    private static final String KEY_X = "PoisonerHallucinationX";
    private static final String KEY_Y = "PoisonerHallucinationY";
    private static final String KEY_Z = "PoisonerHallucinationZ";

    /**
     * Rolls happen when the mob's f_19797_ is a multiple of this, so each mob's cycle depends on
     * its own counter.
     */
    private static final int INTERVAL_TICKS = 100; // 5s
    private static final double MOVE_SPEED = 1.15;

    /**
     * Listed weakest to strongest after NONE; getHalluType returns the strongest one the mob has.
     */
    private enum HalluType {
        NONE,
        HALLU_POISON,
        CONC_HALLU_POISON,
        HALLU_TOXIN,
        CONC_HALLU_TOXIN,
        HALLU_NEUROTOXIN
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return; // server only

        // Los jugadores ya tienen sus propios efectos
        if (entity instanceof Player) return;

        // Necesitamos NBT persistente + goals
        if (!(entity instanceof PathfinderMob mob)) return;

        HalluType type = getHalluType(mob);
        CompoundTag nbt = mob.getPersistentData();

        // Leftover keys after the effect ends are cleared here, so the mob stops walking to the
        // old point.
        if (type == HalluType.NONE) {
            if (nbt.m_128441_(KEY_END_TICK)) {
                clearHallucinationState(mob);
            }
            return;
        }

        // Si ya está "hallucinando", lo forzamos a moverse hacia el target almacenado.
        long endTick = nbt.m_128454_(KEY_END_TICK);
        // Re-sent every tick with the target cleared, so goals that repath or retarget are
        // overridden again the next tick; no roll happens until expiry.
        if (endTick > mob.m_9236_().m_46467_()) {
            double x = nbt.m_128459_(KEY_X);
            double y = nbt.m_128459_(KEY_Y);
            double z = nbt.m_128459_(KEY_Z);
            mob.m_21573_().m_26519_(x, y, z, MOVE_SPEED);
            mob.m_6710_(null);
            return;
        } else if (endTick != 0 && nbt.m_128441_(KEY_END_TICK)) {
            // expiró
            clearHallucinationState(mob);
        }

        // Elegir pensar cada X tick para no saturar el server
        if ((mob.f_19797_ % INTERVAL_TICKS) != 0) return;

        // Each type sets a percent chance and a duration in ticks; only CONC_HALLU_TOXIN and
        // HALLU_NEUROTOXIN enable a drop roll.
        int wanderChance;
        int wanderDuration;
        boolean dropMainHand = false;
        boolean dropOffOrArmor = false;

                switch (type) {
            case HALLU_POISON:
                wanderChance = 10;    // 10%
                wanderDuration = 60;  // 3s
                break;
            case CONC_HALLU_POISON:
                wanderChance = 20;    // 20%
                wanderDuration = 120; // 6s
                break;
            case HALLU_TOXIN:
                wanderChance = 30;    // 30%
                wanderDuration = 160; // 8s
                break;
            case CONC_HALLU_TOXIN:
                wanderChance = 40;    // 40%
                wanderDuration = 160; // 8s
                dropMainHand = true;  // dropea el item de la mano principal
                break;
            case HALLU_NEUROTOXIN:
                wanderChance = 50;    // 50%
                wanderDuration = 160; // 8s
                dropOffOrArmor = true; // dropea items de armor o off-hand
                break;
            default:
                wanderChance = 0;
                wanderDuration = 0;
                break;
        }

        // The roll gives 0 to 99, so a chance of 40 passes on values 0–39, which is 40%.
        if (mob.m_217043_().m_188503_(100) < wanderChance) {
            Vec3 pos = LandRandomPos.m_148488_(mob, 10, 7);
            // The fallback keeps the mob's Y and shifts X and Z by up to ±6 blocks; a random value
            // of 0.75 gives +3.0.
            if (pos == null) {
                // fallback si no hay path cerca
                double dx = (mob.m_217043_().m_188500_() - 0.5) * 12.0;
                double dz = (mob.m_217043_().m_188500_() - 0.5) * 12.0;
                pos = new Vec3(mob.m_20185_() + dx, mob.m_20186_(), mob.m_20189_() + dz);
            }

            // Stored as an absolute game time, which is saved with the level (unlike tickCount),
            // e.g. game time 500 plus 160 gives 660.
            nbt.m_128356_(KEY_END_TICK, mob.m_9236_().m_46467_() + wanderDuration);
            nbt.m_128347_(KEY_X, pos.f_82479_);
            nbt.m_128347_(KEY_Y, pos.f_82480_);
            nbt.m_128347_(KEY_Z, pos.f_82481_);

            // evitar que persigan mientras están “distraídos”
            mob.m_6710_(null);

            // pathfinding inmediato
            mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, MOVE_SPEED);
        }

        // Drops ligeros (como las toxinas que “sueltan items”)
        if (dropMainHand && mob.m_217043_().m_188503_(100) < 30) {
            // Drop rolls run on each 100-tick cycle whether or not a wander started, but never
            // while one is active, because of the early return above.
            dropMainHandItem(mob);
        }
        if (dropOffOrArmor && mob.m_217043_().m_188503_(100) < 30) {
            dropOffhandOrArmor(mob);
        }
    }

    /**
     * Checked strongest first, so a mob with several effects gets only the strongest one's
     * behaviour.
     */
    private static HalluType getHalluType(LivingEntity entity) {
        // Prioridad: neurotoxin > conc_toxin > toxin > conc_poison > poison
        if (entity.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) return HalluType.HALLU_NEUROTOXIN;
        if (entity.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_TOXIN.get())) return HalluType.CONC_HALLU_TOXIN;
        if (entity.m_21023_(ModEffects.HALLUCINOGEN_TOXIN.get())) return HalluType.HALLU_TOXIN;
        if (entity.m_21023_(ModEffects.CONCENTRATED_HALLUCINOGEN_POISON.get())) return HalluType.CONC_HALLU_POISON;
        if (entity.m_21023_(ModEffects.HALLUCINOGEN_POISON.get())) return HalluType.HALLU_POISON;
        return HalluType.NONE;
    }

    /**
     * Removes all four keys and stops the mob's current path.
     */
    private static void clearHallucinationState(PathfinderMob mob) {
        CompoundTag nbt = mob.getPersistentData();
        nbt.m_128473_(KEY_END_TICK);
        nbt.m_128473_(KEY_X);
        nbt.m_128473_(KEY_Y);
        nbt.m_128473_(KEY_Z);
        mob.m_21573_().m_26573_();
    }

    private static void dropMainHandItem(PathfinderMob mob) {
        ItemStack stack = mob.m_21205_();
        if (stack.m_41619_()) return;
        // The dropped stack is a copy taken before the hand is emptied, so it does not share the
        // stack left in the slot.
        ItemStack drop = stack.m_41777_();
        mob.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        mob.m_19983_(drop);
    }

    /**
     * Gathers the occupied off-hand and armour slots and empties one chosen uniformly; with
     * off-hand and chest filled, each has a 50% chance.
     */
    private static void dropOffhandOrArmor(PathfinderMob mob) {
        // elegir entre off-hand o armor candidatos (existente)
        List<EquipmentSlot> candidates = new ArrayList<>();

        if (!mob.m_6844_(EquipmentSlot.OFFHAND).m_41619_()) candidates.add(EquipmentSlot.OFFHAND);
        if (!mob.m_6844_(EquipmentSlot.HEAD).m_41619_()) candidates.add(EquipmentSlot.HEAD);
        if (!mob.m_6844_(EquipmentSlot.CHEST).m_41619_()) candidates.add(EquipmentSlot.CHEST);
        if (!mob.m_6844_(EquipmentSlot.LEGS).m_41619_()) candidates.add(EquipmentSlot.LEGS);
        if (!mob.m_6844_(EquipmentSlot.FEET).m_41619_()) candidates.add(EquipmentSlot.FEET);

        if (candidates.isEmpty()) return;
        EquipmentSlot chosen = candidates.get(mob.m_217043_().m_188503_(candidates.size()));
        ItemStack stack = mob.m_6844_(chosen);
        if (stack.m_41619_()) return;
        ItemStack drop = stack.m_41777_();
        mob.m_8061_(chosen, ItemStack.f_41583_);
        mob.m_19983_(drop);
    }
}
