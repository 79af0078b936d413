/*
 * Drives a tracked air supply for players who have OCEANIC_POISON. On each END-phase server player
 * tick, the tracking keys are cleared and the slowdown is removed if the player lacks the effect
 * or m_5842_ is true. Otherwise a stored air value drops by one every 10 ticks, is written back as
 * the player's air, and sets a movement slowdown of 10% per 30 missing air. A second counter
 * places a tagged item 5 to 10 blocks away every 160 ticks. All state sits in three
 * persistent-data keys, so it carries over between ticks and is reset as a set.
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PoisonerOxygenHandler {
    public static final String KEY_AIR_TICK_COUNTER = "fenvarel:air_tick_counter";
    public static final String KEY_OCEANIC_AIR = "fenvarel:oceanic_air";
    public static final String KEY_OXYGEN_BOTTLE_TICK = "fenvarel:oceanic_bottle_tick";
    private static final UUID OCEANIC_SLOW_UUID = UUID.fromString("c3f3b7d4-7a4b-4c0b-9a6a-1c4f5e8a1234");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;


        if (!player.m_21023_(ModEffects.OCEANIC_POISON.get())) {
            clearTracking(player);
            AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
            if (moveAttr != null) moveAttr.m_22120_(OCEANIC_SLOW_UUID);
            return;
        }


        if (player.m_5842_()) {
            clearTracking(player);
            AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
            if (moveAttr != null) moveAttr.m_22120_(OCEANIC_SLOW_UUID);
            return;
        }


        // Falls back to m_20146_ when no stored value exists, which is the case on the first tick
        // after tracking was cleared. Values above 300 are cut down to 300.
        int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                : player.m_20146_();
        if (storedAir > 300) storedAir = 300;


        // Out of water the player loses one unit of air every 10 ticks
        int counter = player.getPersistentData().m_128451_(KEY_AIR_TICK_COUNTER) + 1;
        // The counter runs 1 to 9 and on reaching 10 goes back to 0, so one air is lost per 10
        // calls.
        if (counter >= 10) {
            counter = 0;
            storedAir = storedAir - 1;
            // At -20 the player drowns as under water: 2 damage and the air starts again from 0.
            if (storedAir <= -20) {
                storedAir = 0;
                player.m_6469_(player.m_269291_().m_269063_(), 2.0F);
            }
        }

        storedAir = Math.min(storedAir, 300);
        // Writing the stored value back each tick makes the player's air match it at the end of
        // this tick.
        player.m_20301_(storedAir);
        player.getPersistentData().m_128405_(KEY_AIR_TICK_COUNTER, counter);
        player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);


        // Slow down by 10% for every 30 missing air, at most 80%
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            // The old modifier is removed first, so when steps is 0 none remains; otherwise only
            // the current strength applies.
            moveAttr.m_22120_(OCEANIC_SLOW_UUID);
            int missing = Math.max(0, 300 - storedAir);
            // Example: stored air 150 gives 150 missing, 5 steps and -0.5, and air 60 gives 8
            // steps and -0.8. At -10 air, 10 steps give 1.0, which is capped at 0.8.
            int steps = missing / 30;
            if (steps > 0) {
                double reduction = 0.1 * steps;
                reduction = Math.min(reduction, 0.8);
                AttributeModifier slowMod = new AttributeModifier(OCEANIC_SLOW_UUID, "oceanic_poison_slow", -reduction, AttributeModifier.Operation.MULTIPLY_TOTAL);
                moveAttr.m_22118_(slowMod);
            }
        }


        int bottleTick = player.getPersistentData().m_128451_(KEY_OXYGEN_BOTTLE_TICK) + 1;
        // 8 * 20 is 160 calls between items. The counter is saved even when nothing spawns, so its
        // progress carries over.
        if (bottleTick >= 8 * 20) {
            bottleTick = 0;
            spawnOxygenBottle(player);
        }
        player.getPersistentData().m_128405_(KEY_OXYGEN_BOTTLE_TICK, bottleTick);
    }

    /**
     * Picks a random point on a ring 5 to 10 blocks out, then looks for a height near the player's
     * y at which to place the item.
     */
    private static void spawnOxygenBottle(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        double distance = 5.0 + player.m_217043_().m_188500_() * 5.0;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2;
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(spawnZ));
        double finalSpawnY = player.m_20186_();
        // Look for solid ground with two free blocks above it
        for (int y = Mth.m_14107_(player.m_20186_()) + 5; y >= Mth.m_14107_(player.m_20186_()) - 10; y--) {
            pos.m_142448_(y);
            if (level.m_8055_(pos).m_280296_() && level.m_8055_(pos.m_7494_()).m_60795_() && level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                // Scans 16 heights, from 5 above to 10 below the player. With no match the item
                // appears at the player's own y; the 1.1 offset puts it just above the found
                // block.
                finalSpawnY = y + 1.1;
                break;
            }
        }

        ItemStack stack = new ItemStack(Items.f_42590_);
        // Marks the stack with a true boolean under fenvarel:oceanic_air_bottle, which tells it
        // apart from other stacks of the same item.
        stack.m_41784_().m_128379_("fenvarel:oceanic_air_bottle", true);
        ItemEntity item = new ItemEntity(level, spawnX, finalSpawnY, spawnZ, stack);
        item.m_32061_();
        item.m_149678_();
        item.m_20334_(0.0, 0.02, 0.0);
        level.m_7967_(item);
        // Draws a vertical column of 20 particles, 0.2 apart and about 4 blocks tall, each
        // jittered up to 0.1 sideways.
        for (int i = 0; i < 20; i++) {
            double oy = i * 0.2;
            double ox = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            double oz = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            level.m_8767_(ParticleTypes.f_123746_, spawnX + ox, finalSpawnY + oy, spawnZ + oz, 1, 0.0, 0.02, 0.0, 0.0);
        }
    }

    /**
     * Removing all three keys together makes the next poisoned tick start from the player's
     * current air, with both counters at zero.
     */
    private static void clearTracking(ServerPlayer player) {
        player.getPersistentData().m_128473_(KEY_AIR_TICK_COUNTER);
        player.getPersistentData().m_128473_(KEY_OCEANIC_AIR);
        player.getPersistentData().m_128473_(KEY_OXYGEN_BOTTLE_TICK);
    }


}
