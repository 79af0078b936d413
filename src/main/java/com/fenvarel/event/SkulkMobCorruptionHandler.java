/*
 * Tracks a corruption counter for non-player mobs that carry any of five skulk corruption effects,
 * and turns it into damage, a speed penalty and item drops. onLivingTick reads the counter from
 * the entity's persistent data and resets it when no effect is present. When f_19797_ is a
 * multiple of 200, it adds an effect-based increase, deals damage, updates the slowness modifier
 * and rolls for a drop. increaseCorruption lets other code raise the counter directly, and every
 * change is pushed to tracking clients with SyncMobCorruptionPacket.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;
import com.fenvarel.network.NetworkHandler;
import com.fenvarel.network.SyncMobCorruptionPacket;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class SkulkMobCorruptionHandler {

    /**
     * A fixed UUID lets updateSlownessModifier find and remove its own earlier modifier, so in
     * this code an entity carries at most one of these at a time.
     */
    private static final UUID SKULK_CORRUPTION_SLOW_UUID =
            UUID.fromString("c8c8c8c8-1234-4567-89ab-c8c8c8c8c8c8");

    /**
     * Key of the int counter in the entity's persistent data; increaseCorruption and onLivingTick
     * write it, and it is set back to 0 when the mob has no corruption effect.
     */
    private static final String CORRUPTION_TAG = "MobSkulkCorruption";

    /**
     * Увеличить заражение моба на заданную величину
     */
    public static void increaseCorruption(LivingEntity entity, int amount) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player) return;

        CompoundTag data = entity.getPersistentData();
        int current = data.m_128451_(CORRUPTION_TAG);

        current += amount;
        data.m_128405_(CORRUPTION_TAG, current);

        // The counter is raised even if the mob has no corruption effect; in that case the next
        // onLivingTick resets it to 0 and removes the modifier.
        syncCorruptionToClient(entity, current);

        // Замедление мгновенно
        double slow = (current / 10.0) / 100.0;
        // The penalty is corruption/1000, so 45 gives 0.045; the 0.9 cap is reached at 900.
        slow = Math.min(slow, 0.9);
        updateSlownessModifier(entity, slow);
    }

    /**
     * Каждые 200 тиков считает урон, замедление и дроп; с шансом 5% выпадает ядро.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || entity instanceof Player) return;


        // Checks run from the strongest effect down, so when several effects are present the
        // highest tier decides which node or core item drops.
        int currentTier = getHighestSkulkEffectTier(entity);


        boolean hasSkulkEffect = currentTier > 0;

        CompoundTag data = entity.getPersistentData();
        int corruption = data.m_128451_(CORRUPTION_TAG);


        // The reset happens only when the counter is above 0, so an unaffected mob doesn't send a
        // packet or touch attributes every tick.
        if (!hasSkulkEffect) {

            if (corruption > 0) {
                data.m_128405_(CORRUPTION_TAG, 0);
                removeSlownessModifier(entity);
                syncCorruptionToClient(entity, 0);
            }
            return;
        }


        // Everything below runs only when f_19797_ is a multiple of 200; between those values an
        // affected mob keeps its counter and modifier unchanged.
        if (entity.f_19797_ % 200 == 0) {

            // With only tier 1 present this adds 1; with all five effects present it adds
            // 1+2+4+6+10 = 23.
            int increase = calculateCorruptionIncrease(entity);
            corruption += increase;
            data.m_128405_(CORRUPTION_TAG, corruption);

            syncCorruptionToClient(entity, corruption);


            // Damage is corruption/5 and starts above 5: a counter of 10 deals 2.0, and one of 45
            // deals 9.0.
            if (corruption > 5) {
                entity.m_6469_(entity.m_269291_().m_269425_(), corruption / 5f);
            }


            // Same formula and 0.9 cap as in increaseCorruption.
            double slow = (corruption / 10.0) / 100.0;

            slow = Math.min(slow, 0.9);

            updateSlownessModifier(entity, slow);


            float chance = entity.m_217043_().m_188501_();

            // A draw below 0.2 drops nothing, a draw from 0.2 up to 0.95 drops nodes, and anything
            // higher drops one core.
            if (chance < 0.2f) {
                // без дропа
            } else if (chance < 0.95f) {

                // The node count is corruption/20 rounded up: 45 gives 3, and any value from 1 to
                // 20 gives 1.
                int count = (int) Math.ceil(corruption / 20.0);
                Item nodeItem = getNodeItemForTier(currentTier);
                spawnDrops(entity, nodeItem, count);
            } else {
                // This branch deals the full counter as damage, five times the periodic amount.
                entity.m_6469_(entity.m_269291_().m_269425_(), corruption);

                Item coreItem = getCoreItemForTier(currentTier);
                spawnDrops(entity, coreItem, 1);

                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 400, 9));
                // Removing all five effects means the next tick finds tier 0, so the counter
                // returns to 0, the slowness modifier goes away and clients receive 0.
                removeSkulkEffects(entity);
            }
        }
    }

    /**
     * Синхронизировать заражение на клиент
     */
    private static void syncCorruptionToClient(LivingEntity entity, int corruption) {

        SyncMobCorruptionPacket packet = new SyncMobCorruptionPacket(entity.m_19879_(), corruption);
        // Only clients tracking this entity receive its id and the new value.
        NetworkHandler.INSTANCE.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> entity),
                packet
        );
    }

    /**
     * Получить наивысший уровень активного эффекта
     */
    private static int getHighestSkulkEffectTier(LivingEntity entity) {
        if (entity.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get())) {
            return 5;
        }
        if (entity.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get())) {
            return 4;
        }
        if (entity.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get())) {
            return 3;
        }
        if (entity.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get())) {
            return 2;
        }
        if (entity.m_21023_(ModEffects.SKULK_CORRUPTION_POISON.get())) {
            return 1;
        }
        return 0;
    }

    /**
     * Unlike getHighestSkulkEffectTier, this sums the weight of every effect present, so stacked
     * effects make corruption grow faster.
     */
    private static int calculateCorruptionIncrease(LivingEntity entity) {
        int increase = 0;

        // базовые значения
        if (entity.m_21023_(ModEffects.SKULK_CORRUPTION_POISON.get())) increase += 1;
        if (entity.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get())) increase += 2;
        if (entity.m_21023_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get())) increase += 4;
        if (entity.m_21023_(ModEffects.SKULK_CORRUPTION_TOXIN.get())) increase += 6;
        if (entity.m_21023_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get())) increase += 10;

        return increase;
    }


    /**
     * Tiers outside 1–5 fall back to the tier 1 node; onLivingTick only calls this with 1 to 5.
     */
    private static Item getNodeItemForTier(int tier) {
        return switch (tier) {
            case 1 -> ModItems.DEAD_SKULK_NODE1.get();
            case 2 -> ModItems.DEAD_SKULK_NODE2.get();
            case 3 -> ModItems.DEAD_SKULK_NODE3.get();
            case 4 -> ModItems.DEAD_SKULK_NODE4.get();
            case 5 -> ModItems.DEAD_SKULK_NODE5.get();
            default -> ModItems.DEAD_SKULK_NODE1.get();
        };
    }


    /**
     * Same fallback to tier 1 as getNodeItemForTier.
     */
    private static Item getCoreItemForTier(int tier) {
        return switch (tier) {
            case 1 -> ModItems.DEAD_CORRUPTION_SKULK_CORE1.get();
            case 2 -> ModItems.DEAD_CORRUPTION_SKULK_CORE2.get();
            case 3 -> ModItems.DEAD_CORRUPTION_SKULK_CORE3.get();
            case 4 -> ModItems.DEAD_CORRUPTION_SKULK_CORE4.get();
            case 5 -> ModItems.DEAD_CORRUPTION_SKULK_CORE5.get();
            default -> ModItems.DEAD_CORRUPTION_SKULK_CORE1.get();
        };
    }

    /**
     * Спавн дропа
     */
    private static void spawnDrops(LivingEntity entity, Item item, int count) {
        // A zero or negative count, or a null item, produces nothing.
        if (count <= 0 || item == null) return;

        ItemStack stack = new ItemStack(item, count);
        entity.m_19983_(stack);
    }

    /**
     * Удалить все варианты поражения.
     */
    private static void removeSkulkEffects(LivingEntity entity) {
        entity.m_21195_(ModEffects.SKULK_CORRUPTION_POISON.get());
        entity.m_21195_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_POISON.get());
        entity.m_21195_(ModEffects.COMPOSED_SKULK_CORRUPTION_POISON.get());
        entity.m_21195_(ModEffects.SKULK_CORRUPTION_TOXIN.get());
        entity.m_21195_(ModEffects.CONCENTRATED_SKULK_CORRUPTION_TOXIN.get());
    }

    /**
     * Обновить модификатор замедления
     */
    private static void updateSlownessModifier(LivingEntity entity, double value) {
        AttributeInstance attr = entity.m_21051_(Attributes.f_22279_);
        if (attr == null) return;

        // The old modifier is removed first, so repeated updates replace it instead of stacking; a
        // value of 0 or less leaves no modifier in place.
        removeSlownessModifier(entity);

        if (value > 0) {
            // The amount is negated so that MULTIPLY_TOTAL scales the value by 1 minus the
            // penalty: 0.045 leaves 95.5% of it.
            AttributeModifier modifier = new AttributeModifier(
                    SKULK_CORRUPTION_SLOW_UUID,
                    "Skulk Corruption Slowness",
                    -value,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            );
            attr.m_22118_(modifier);
        }
    }

    /**
     * Удалить модификатор замедления
     */
    private static void removeSlownessModifier(LivingEntity entity) {
        AttributeInstance attr = entity.m_21051_(Attributes.f_22279_);
        if (attr != null) {
            attr.m_22120_(SKULK_CORRUPTION_SLOW_UUID);
        }
    }
}
