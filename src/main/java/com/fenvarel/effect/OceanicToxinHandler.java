/*
 * While a player has the OCEANIC_TOXIN effect and m_5842_() is false, drains an air value kept in
 * persistent data by one point every 4 ticks, mirrors it through m_20301_, and deals 2 damage each
 * time it reaches -20. Each tick that stored air sets two attribute modifiers: a movement slowdown
 * that grows with missing air, and a step-height bonus below 150. Other persistent counters spawn
 * a tagged bottle near the player every 25 ticks and a marked dolphin every 600 ticks. The
 * dolphin's own tick handler dashes at items, removes tagged bottles and removes itself after 800
 * ticks. Jumping costs 3 air, and losing the effect or m_5842_() turning true clears every key and
 * modifier.
 */
package com.fenvarel.effect;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OceanicToxinHandler {
    private static final String KEY_AIR_TICK_COUNTER = "fenvarel:oceanic_toxin_air_tick_counter";
    public static final String KEY_OCEANIC_AIR = "fenvarel:oceanic_toxin_air";
    private static final String KEY_OXYGEN_BOTTLE_TICK = "fenvarel:oceanic_toxin_bottle_tick";
    private static final String KEY_DOLPHIN_SPAWN_TICK = "fenvarel:oceanic_toxin_dolphin_tick";
    private static final UUID OCEANIC_TOXIN_SLOW_UUID = UUID.fromString("b8d8e2c9-2f9a-8b4a-4f1f-6a9b0c3d6789");
    private static final UUID OCEANIC_TOXIN_STEP_UUID = UUID.fromString("c9e9f3d0-3a0b-9c5b-5a2a-7b0c1d4e7890");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases, so keeping only END stops the drain and the
        // counters from advancing twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // Clearing the keys here means a later application of the effect seeds its air from
        // m_20146_() again instead of reusing a stale stored value.
        if (!player.m_21023_(ModEffects.OCEANIC_TOXIN.get())) {
            clearTracking(player);
            clearModifiers(player);
            return;
        }

        // The same reset applies whenever m_5842_() is true, so each stretch where it is false
        // starts with fresh counters seeded from m_20146_().
        if (player.m_5842_()) {
            clearTracking(player);
            clearModifiers(player);
            return;
        }

        // m_20146_() is read only on the first tracked tick; after that the stored key wins, so
        // any other code that changes air has to write this key as well as m_20301_.
        int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                : player.m_20146_();

        if (storedAir > 300) storedAir = 300;

        // At 4 ticks per point, 300 air reaches 0 after 1200 ticks and -20 after 80 more; the
        // reset to 0 then repeats the 2 damage every 80 ticks.
        int counter = player.getPersistentData().m_128451_(KEY_AIR_TICK_COUNTER) + 1;

        if (counter >= 4) {
            counter = 0;
            // At -20 the player drowns as under water: 2 damage and the air starts again from 0.
            storedAir -= 1;
            if (storedAir <= -20) {
                storedAir = 0;
                player.m_6469_(player.m_269291_().m_269063_(), 2.0F);
            }
        }

        storedAir = Math.min(storedAir, 300);

        // Writing both m_20301_ and the key keeps m_20146_() equal to the tracked value after
        // every tick.
        player.m_20301_(storedAir);
        player.getPersistentData().m_128405_(KEY_AIR_TICK_COUNTER, counter);
        player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);


        // Both modifiers are rebuilt from the updated air every tick, so they follow gains from
        // bottles and losses from jumps within one tick.
        applySpeedPenalty(player, storedAir);
        applyStepHeight(player, storedAir);

        // The bottle and dolphin counters are only reset by clearTracking, so a bottle appears
        // every 25 ticks and a dolphin every 600 ticks of uninterrupted tracking.
        int bottleTick = player.getPersistentData().m_128451_(KEY_OXYGEN_BOTTLE_TICK) + 1;
        if (bottleTick >= 25) {
            bottleTick = 0;
            spawnOxygenBottle(player);
        }
        player.getPersistentData().m_128405_(KEY_OXYGEN_BOTTLE_TICK, bottleTick);

        int dolphinTick = player.getPersistentData().m_128451_(KEY_DOLPHIN_SPAWN_TICK) + 1;
        if (dolphinTick >= 600) {
            dolphinTick = 0;
            spawnToxinDolphin(player);
        }
        player.getPersistentData().m_128405_(KEY_DOLPHIN_SPAWN_TICK, dolphinTick);
    }

    @SubscribeEvent
    public static void onDolphinTick(LivingEvent.LivingTickEvent event) {
        // Only dolphins carrying the fenvarel:toxin_dolphin key written by spawnToxinDolphin go
        // past the check at the key lookup; the level cast is safe because the f_46443_ branch has
        // already returned.
        if (!(event.getEntity() instanceof Dolphin dolphin)) return;
        if (dolphin.m_9236_().f_46443_) return;

        ServerLevel level = (ServerLevel) dolphin.m_9236_();
        if (!dolphin.getPersistentData().m_128441_("fenvarel:toxin_dolphin")) return;

        // The counter starts at 0 when the dolphin spawns, so dashes happen at ticks 100, 200 and
        // so on up to 800.
        int dolphinTick = dolphin.getPersistentData().m_128451_("toxin_dolphin_tick") + 1;

        // Dash every 100 ticks; the counter keeps running so the dolphin despawns at 800
        if (dolphinTick % 100 == 0) {
            ItemEntity targetItem = findNearestItem(dolphin, level);
            if (targetItem != null) {
                dolphinDash(dolphin, targetItem);
            }
        }

        // On tick 800 the dash has already run, and the bottle sweep and counter write below still
        // run after m_146870_().
        if (dolphinTick >= 800) {
            dolphin.m_146870_();
        }

        // Any tagged bottle within 1.2 of the dolphin's box is removed, with a sound and particles
        // at the dolphin for each one.
        List<ItemEntity> nearbyBottles = level.m_6443_(ItemEntity.class,
                dolphin.m_20191_().m_82400_(1.2),
                item -> item.m_32055_().m_150930_(Items.f_42590_) &&
                        item.m_32055_().m_41782_() &&
                        item.m_32055_().m_41783_().m_128471_("fenvarel:oceanic_air_bottle"));

        for (ItemEntity bottle : nearbyBottles) {
            Vec3 dolphinPos = dolphin.m_20182_();

            bottle.m_146870_();

            level.m_6263_(null, dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_,
                    SoundEvents.f_11983_, SoundSource.HOSTILE, 0.8F, 1.2F);

            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50058_.m_49966_()),
                    dolphinPos.f_82479_, dolphinPos.f_82480_ + 0.5, dolphinPos.f_82481_, 5, 0.2, 0.3, 0.2, 0.1);
            level.m_8767_(ParticleTypes.f_123795_, dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_, 10,
                    0.15, 0.15, 0.15, 0.05);
        }


        dolphin.getPersistentData().m_128405_("toxin_dolphin_tick", dolphinTick);
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        // Same gates as the tick handler, so jumps only cost air while stored air is being
        // tracked.
        if (!player.m_21023_(ModEffects.OCEANIC_TOXIN.get())) return;
        if (player.m_5842_()) return;

        int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                : player.m_20146_();

        // Air at or below 20 is never reduced by jumping; above it, each jump removes 3 (21
        // becomes 18), so the lower bound of 1 is never reached from here.
        if (storedAir <= 20) return;

        storedAir = Math.max(storedAir - 3, 1);
        // The modifiers are not touched here and catch up with the lower air on the next player
        // tick.
        player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);
        player.m_20301_(storedAir);
    }

    private static void dolphinDash(Dolphin dolphin, ItemEntity target) {
        ServerLevel level = (ServerLevel) dolphin.m_9236_();
        Vec3 targetPos = target.m_20182_();
        Vec3 dolphinPos = dolphin.m_20182_();

        // The velocity is the unit vector toward the target scaled to 0.8, replacing the dolphin's
        // current motion.
        Vec3 direction = targetPos.m_82546_(dolphinPos).m_82541_().m_82490_(0.8);

        dolphin.m_20256_(direction);
        dolphin.m_21573_().m_26573_();
        dolphin.f_19864_ = true;

        level.m_8767_(ParticleTypes.f_123795_, dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_, 15, 0.3, 0.3, 0.3, 0.1);

        // A tagged bottle is removed at the moment of the dash; any other item is pushed away from
        // the dolphin at speed 0.5.
        ItemStack stack = target.m_32055_();
        if (stack.m_150930_(Items.f_42590_) && stack.m_41782_() && stack.m_41783_().m_128471_("fenvarel:oceanic_air_bottle")) {
            target.m_146870_();
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50058_.m_49966_()),
                    targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 5, 0.3, 0.3, 0.3, 0.1);
        } else {
            Vec3 awayDir = dolphinPos.m_82546_(targetPos).m_82541_().m_82490_(0.5);
            target.m_20256_(awayDir);
            target.f_19864_ = true;
        }
    }

    /**
     * Picks any ItemEntity within 15 of the dolphin's box with the smallest m_20280_ value; ties
     * keep the first one listed, and null means no dash.
     */
    private static ItemEntity findNearestItem(Dolphin dolphin, ServerLevel level) {
        List<ItemEntity> items = level.m_6443_(ItemEntity.class,
                dolphin.m_20191_().m_82400_(15.0), e -> true);

        ItemEntity nearest = null;
        double closestDist = Double.MAX_VALUE;

        for (ItemEntity item : items) {
            double dist = dolphin.m_20280_(item);
            if (dist < closestDist) {
                closestDist = dist;
                nearest = item;
            }
        }

        return nearest;
    }

    private static void applySpeedPenalty(ServerPlayer player, int storedAir) {
        var moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            // The old modifier is removed first so only one slowdown is ever present, and air of
            // 271 or more leaves none.
            moveAttr.m_22120_(OCEANIC_TOXIN_SLOW_UUID);
            int missing = Math.max(0, 300 - storedAir);
            // Each full 30 missing air costs 10% of speed, capped at 80%: 200 air gives 100
            // missing, 3 steps and -0.3; 60 air or less reaches the cap.
            int steps = missing / 30;
            if (steps > 0) {
                double reduction = Math.min(0.1 * steps, 0.8);
                AttributeModifier slowMod = new AttributeModifier(
                        OCEANIC_TOXIN_SLOW_UUID,
                        "oceanic_toxin_slow",
                        -reduction,
                        AttributeModifier.Operation.MULTIPLY_TOTAL);
                moveAttr.m_22118_(slowMod);
            }
        }
    }

    private static void applyStepHeight(ServerPlayer player, int storedAir) {
        var stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null) {
            // The bonus of 0.4 is present only while stored air is below 150 and is removed as
            // soon as it rises to 150.
            stepAttr.m_22120_(OCEANIC_TOXIN_STEP_UUID);
            if (storedAir < 150) {
                AttributeModifier stepMod = new AttributeModifier(
                        OCEANIC_TOXIN_STEP_UUID,
                        "oceanic_toxin_step_boost",
                        0.4,
                        AttributeModifier.Operation.ADDITION);
                stepAttr.m_22118_(stepMod);
            }
        }
    }

    private static void spawnOxygenBottle(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // The bottle lands at a random angle and a distance between 5 and 10 from the player.
        double distance = 5.0 + player.m_217043_().m_188500_() * 5.0;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2;
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;
        // Floored, so negative coordinates pick the block column that holds the spawn point.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(spawnZ));
        double finalSpawnY = player.m_20186_();
        // Scans 16 heights from 5 above to 10 below the player for a block passing m_280296_()
        // with the blocks at m_7494_() and m_6630_(2) passing m_60795_(); if none matches, the
        // bottle spawns at the player's own Y.
        for (int y = Mth.m_14107_(player.m_20186_()) + 5; y >= Mth.m_14107_(player.m_20186_()) - 10; y--) {
            pos.m_142448_(y);
            if (level.m_8055_(pos).m_280296_() &&
                    level.m_8055_(pos.m_7494_()).m_60795_() &&
                    level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                finalSpawnY = y + 1.1;
                break;
            }
        }

        ItemStack stack = new ItemStack(Items.f_42590_);
        // This boolean tag is what the pickup handler and the dolphin checks use to tell these
        // bottles from ordinary ones.
        stack.m_41784_().m_128379_("fenvarel:oceanic_air_bottle", true);
        ItemEntity item = new ItemEntity(level, spawnX, finalSpawnY, spawnZ, stack);
        item.m_32061_();
        item.m_149678_();
        item.m_20334_(0.0, 0.02, 0.0);
        level.m_7967_(item);
        // Twenty particles rise in a column from the spawn point up to 3.8 above it, each shifted
        // by up to 0.1 sideways.
        for (int i = 0; i < 20; i++) {
            double oy = i * 0.2;
            double ox = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            double oz = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            level.m_8767_(ParticleTypes.f_123746_, spawnX + ox, finalSpawnY + oy, spawnZ + oz, 1, 0.0, 0.02, 0.0, 0.0);
        }
    }

    private static void spawnToxinDolphin(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Dolphin dolphin = EntityType.f_20559_.m_20615_(level);
        // m_20615_ can return null, in which case nothing spawns this cycle.
        if (dolphin == null) return;

        // The dolphin is placed 5 to 8 away at the player's own height.
        double distance = 5.0 + player.m_217043_().m_188500_() * 3.0;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2;
        double x = player.m_20185_() + Math.cos(angle) * distance;
        double z = player.m_20189_() + Math.sin(angle) * distance;
        double y = player.m_20186_();

        dolphin.m_7678_(x, y, z, 0.0F, 0.0F);
        dolphin.m_21051_(Attributes.f_22276_).m_22100_(50.0);
        dolphin.m_21153_(50.0F);
        // The marker key is what makes onDolphinTick act on this dolphin, and the counter starts
        // its 800-tick lifetime.
        dolphin.getPersistentData().m_128379_("fenvarel:toxin_dolphin", true);
        dolphin.getPersistentData().m_128405_("toxin_dolphin_tick", 0);

        level.m_7967_(dolphin);
    }

    /**
     * Removes all four tracking keys so the next tracked tick starts from m_20146_() with every
     * counter at 0.
     */
    private static void clearTracking(ServerPlayer player) {
        player.getPersistentData().m_128473_(KEY_AIR_TICK_COUNTER);
        player.getPersistentData().m_128473_(KEY_OCEANIC_AIR);
        player.getPersistentData().m_128473_(KEY_OXYGEN_BOTTLE_TICK);
        player.getPersistentData().m_128473_(KEY_DOLPHIN_SPAWN_TICK);
    }

    private static void clearModifiers(ServerPlayer player) {
        var moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) moveAttr.m_22120_(OCEANIC_TOXIN_SLOW_UUID);

        var stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null) stepAttr.m_22120_(OCEANIC_TOXIN_STEP_UUID);
    }
}
