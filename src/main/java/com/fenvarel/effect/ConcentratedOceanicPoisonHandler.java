/*
 * Keeps a server-side air budget for each player while the CONCENTRATED_OCEANIC_POISON effect is
 * active and m_5842_ is false. onPlayerTick lowers the budget by 1 every 5 ticks, turns the
 * shortfall below 300 into a movement-speed penalty, and drops a tagged item near the player every
 * 60 ticks. onLivingJump takes 3 more per jump. Both handlers read and write the same
 * persistent-data keys, and each write also copies the budget into m_20301_. When the effect is
 * gone or m_5842_ is true, every key and the speed modifier are deleted, so the next exposure
 * starts again from m_20146_().
 */
package com.fenvarel.effect;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedOceanicPoisonHandler {

    private static final String KEY_AIR_TICK_COUNTER = "fenvarel:concentrated_air_tick_counter";
    /**
     * Public, unlike the other two keys; it holds the budget that both handlers share.
     */
    public static final String KEY_OCEANIC_AIR = "fenvarel:concentrated_oceanic_air";
    private static final String KEY_OXYGEN_BOTTLE_TICK = "fenvarel:concentrated_oceanic_bottle_tick";

    /**
     * A fixed UUID lets each tick find and remove the previous slow modifier before it builds a
     * new one.
     */
    private static final UUID CONCENTRATED_OCEANIC_SLOW_UUID = UUID.fromString("d4f4c8e5-8b5c-5d1c-0b7b-2d5f6e9b2345");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting only in the END phase makes the work run once per tick instead of once per phase.
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // This cleanup repeats on every tick without the effect, so a stale budget or slow never
        // lasts past the effect.
        if (!player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())) {
            clearTracking(player);
            AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
            if (moveAttr != null) {
                moveAttr.m_22120_(CONCENTRATED_OCEANIC_SLOW_UUID);
            }
            return;
        }

        if (player.m_5842_()) {
            clearTracking(player);
            AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
            if (moveAttr != null) {
                moveAttr.m_22120_(CONCENTRATED_OCEANIC_SLOW_UUID);
            }
            return;
        }

        // --- 耗氧逻辑 ---
        int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR) ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR) : player.m_20146_();
        // The budget comes from m_20146_() when the key is absent, which is the first tick after
        // clearTracking. Values above 300 are clamped.
        if (storedAir > 300) storedAir = 300;

        // With the counter starting at 0, the first decrement comes on the fifth tick. A full 300
        // reaches -20 after 320 * 5 = 1600 ticks.
        int counter = player.getPersistentData().m_128451_(KEY_AIR_TICK_COUNTER);
        counter++;
        if (counter >= 5) {
            counter = 0;
            storedAir--;
            // At -20 the player drowns as under water: 2 damage and the air starts again from 0.
            if (storedAir <= -20) {
                storedAir = 0;
                player.m_6469_(player.m_269291_().m_269063_(), 2.0F);
            }
        }

        storedAir = Math.min(storedAir, 300);
        player.m_20301_(storedAir);
        player.getPersistentData().m_128405_(KEY_AIR_TICK_COUNTER, counter);
        player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);

        // --- 移动减速 ---
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            // Removing first rebuilds the modifier from the current budget each tick, so the same
            // UUID is never added twice.
            moveAttr.m_22120_(CONCENTRATED_OCEANIC_SLOW_UUID);
            int missing = Math.max(0, 300 - storedAir);
            // Every 30 missing points adds a 10% cut. A budget of 135 gives missing 165, steps 5,
            // and a modifier of -0.5 under MULTIPLY_TOTAL, which halves speed. Budgets of 271 or
            // more give no modifier, and a budget of -19 gives 10 steps, capped at 0.8.
            int steps = missing / 30;
            if (steps > 0) {
                double reduction = Math.min(0.1 * steps, 0.8);
                AttributeModifier slowMod = new AttributeModifier(
                        CONCENTRATED_OCEANIC_SLOW_UUID,
                        "concentrated_oceanic_poison_slow",
                        -reduction,  // 负数 = 减速
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                );
                moveAttr.m_22118_(slowMod);
            }
        }

        // --- 生成氧气瓶 ---
        int bottleTick = player.getPersistentData().m_128451_(KEY_OXYGEN_BOTTLE_TICK);
        bottleTick++;
        // The first item appears on the 60th tick of exposure, then every 60 ticks after that.
        if (bottleTick >= 60) {
            bottleTick = 0;
            spawnOxygenBottle(player);
        }
        player.getPersistentData().m_128405_(KEY_OXYGEN_BOTTLE_TICK, bottleTick);
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        // Uses the same guards as the tick handler, but when they fail it leaves tracking in place
        // instead of clearing it.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())) return;
        if (player.m_5842_()) return;

        int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR) ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR) : player.m_20146_();

        // Jumps are free at 20 or below, so jumping alone never takes the budget under 18. For
        // example, 100 becomes 97 and 21 becomes 18.
        if (storedAir <= 20) return;

        storedAir = Math.max(storedAir - 3, 1);

        // The tick handler reads this key first on its next run, which is what makes the jump cost
        // last.
        player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);
        player.m_20301_(storedAir);
    }

    private static void spawnOxygenBottle(ServerPlayer player) {
        ServerLevel level = player.m_284548_();

        // The spawn point lies between 5 and 10 blocks away horizontally, at an angle drawn from a
        // full turn.
        double distance = 5 + player.m_217043_().m_188500_() * 5;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2;
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(spawnZ));
        double finalSpawnY = player.m_20186_();

        // Scans 16 heights, top first, from five above to ten below the player's block Y. It takes
        // the first y whose state passes m_280296_ while the states at m_7494_() and m_6630_(2)
        // both pass m_60795_, and places the item at y + 1.1. If nothing matches, the player's
        // exact Y is used.
        for (int y = Mth.m_14107_(player.m_20186_()) + 5; y >= Mth.m_14107_(player.m_20186_()) - 10; y--) {
            pos.m_142448_(y);
            if (level.m_8055_(pos).m_280296_()
                    && level.m_8055_(pos.m_7494_()).m_60795_()
                    && level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                finalSpawnY = y + 1.1;
                break;
            }
        }

        ItemStack stack = new ItemStack(Items.f_42590_);
        // The boolean tag fenvarel:oceanic_air_bottle sets these stacks apart from untagged stacks
        // of Items.f_42590_.
        stack.m_41784_().m_128379_("fenvarel:oceanic_air_bottle", true);

        ItemEntity item = new ItemEntity(level, spawnX, finalSpawnY, spawnZ, stack);
        item.m_32061_();
        item.m_149678_();
        item.m_20334_(0, 0.02, 0);

        level.m_7967_(item);

        // Draws 20 particles in a column that rises 3.8 blocks in steps of 0.2, each one shifted
        // by at most 0.1 horizontally.
        for (int i = 0; i < 20; i++) {
            double offsetY = i * 0.2;
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            level.m_8767_(ParticleTypes.f_123746_,
                    spawnX + offsetX, finalSpawnY + offsetY, spawnZ + offsetZ,
                    1, 0, 0.02, 0, 0);
        }
    }

    /**
     * Removing all three keys makes a later exposure take its air again from m_20146_() and
     * restart both counters at zero.
     */
    private static void clearTracking(ServerPlayer player) {
        player.getPersistentData().m_128473_(KEY_AIR_TICK_COUNTER);
        player.getPersistentData().m_128473_(KEY_OCEANIC_AIR);
        player.getPersistentData().m_128473_(KEY_OXYGEN_BOTTLE_TICK);
    }
}
