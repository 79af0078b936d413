/*
 * Runs a server-side air meter for players carrying the CONCENTRATED_OCEANIC_TOXIN effect from
 * ModEffects. The meter is kept in the player's persistent data and written back through m_20301_
 * each tick. onPlayerTick drains the meter and turns its level into speed and step-height
 * modifiers. On fixed counters it also drops flagged air bottles and tridents near the player and
 * spawns a flagged dolphin. Picking up a flagged trident refills an affected player's air, or, for
 * an unaffected player, strikes the nearest affected entity within 50 blocks. Flagged dolphins
 * dash at nearby items, eat flagged bottles and call m_146870_ on themselves at tick 800, while
 * jumps above 20 air cost 3 air.
 */
package com.fenvarel.effect;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedOceanicToxinHandler {

    /**
     * These keys live in the player's persistent data. KEY_OCEANIC_AIR holds the meter itself, and
     * the other four are tick counters that restart from 0 whenever clearTracking removes them.
     */
    private static final String KEY_AIR_TICK_COUNTER = "fenvarel:concentrated_oceanic_toxin_air_tick_counter";
    public static final String KEY_OCEANIC_AIR = "fenvarel:concentrated_oceanic_toxin_air";
    private static final String KEY_OXYGEN_BOTTLE_TICK = "fenvarel:concentrated_oceanic_toxin_bottle_tick";
    private static final String KEY_TRIDENT_SPAWN_TICK = "fenvarel:concentrated_oceanic_toxin_trident_tick";
    private static final String KEY_DOLPHIN_SPAWN_TICK = "fenvarel:concentrated_oceanic_toxin_dolphin_tick";

    /**
     * With a fixed UUID, each tick can pass the id to m_22120_ before adding a fresh modifier
     * under the same id, so the slow and step modifiers never pile up across ticks.
     */
    private static final UUID CONCENTRATED_OCEANIC_TOXIN_SLOW_UUID = UUID.fromString("d0e0f4e1-4b0c-0a6c-6a3a-8c1d2e5f8901");
    private static final UUID CONCENTRATED_OCEANIC_TOXIN_STEP_UUID = UUID.fromString("e1f1a5f2-5c1d-1b7d-7b4b-9d2e3f6a9012");

    /**
     * Each dust is an RGB float triple with a particle scale. The spawn sphere uses the lighter,
     * smaller dust and the hit sphere the darker, larger one.
     */
    private static final DustParticleOptions TRIDENT_SPAWN_DUST = new DustParticleOptions(new Vector3f(0.1f, 0.4f, 0.9f), 1.0f);
    private static final DustParticleOptions TRIDENT_HIT_DUST = new DustParticleOptions(new Vector3f(0.0f, 0.05f, 0.4f), 1.2f);

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase makes the meter change once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // When the effect is gone or m_5842_ returns true, every counter and both modifiers are
        // wiped. The next affected tick then reseeds air from m_20146_ and all timers start over.
        if (!player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get()) || player.m_5842_()) {
            clearTracking(player);
            clearModifiers(player);
            return;
        }

        // The stored key wins over m_20146_, so the fallback only seeds the first tick after
        // tracking was cleared. Anything above 300 is pulled down to 300 before the drain.
        int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                : player.m_20146_();
        if (storedAir > 300) storedAir = 300;

        // Ar cai uma unidade a cada 4 ticks fora da água
        int counter = player.getPersistentData().m_128451_(KEY_AIR_TICK_COUNTER) + 1;
        // Because the counter resets at 4, air drops by one every fourth tick. A full 300 reaches
        // 0 after 1200 ticks and -20 after 1280, when damage lands. Later hits come 80 ticks
        // apart.
        if (counter >= 4) {
            counter = 0;
            storedAir--;
            // At -20 the player drowns as under water: 2 damage and the air starts again from 0.
            if (storedAir <= -20) {
                storedAir = 0;
                // The damage source comes from m_269291_().m_269063_(), and storedAir is already
                // reset before the hurt call.
                player.m_6469_(player.m_269291_().m_269063_(), 2.0F);
            }
        }

        storedAir = Math.min(storedAir, 300);
        // Both the live value and the key are written, and the key is what the next tick, a jump
        // and a pickup read back.
        player.m_20301_(storedAir);
        player.getPersistentData().m_128405_(KEY_AIR_TICK_COUNTER, counter);
        player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);

        // The modifier helpers run only after storedAir is final, so the penalties match the value
        // just saved.
        applySpeedPenalty(player, storedAir);
        applyStepHeight(player, storedAir);

        // There are three independent timers: a bottle every 25 ticks, a trident every 600 and a
        // dolphin every 600. The last two are cleared and incremented together, so they fire on
        // the same tick.
        int bottleTick = player.getPersistentData().m_128451_(KEY_OXYGEN_BOTTLE_TICK) + 1;
        if (bottleTick >= 25) {
            bottleTick = 0;
            spawnOxygenBottle(player);
        }
        player.getPersistentData().m_128405_(KEY_OXYGEN_BOTTLE_TICK, bottleTick);

        int tridentTick = player.getPersistentData().m_128451_(KEY_TRIDENT_SPAWN_TICK) + 1;
        if (tridentTick >= 600) {
            tridentTick = 0;
            spawnTridentItem(player);
        }
        player.getPersistentData().m_128405_(KEY_TRIDENT_SPAWN_TICK, tridentTick);

        int dolphinTick = player.getPersistentData().m_128451_(KEY_DOLPHIN_SPAWN_TICK) + 1;
        if (dolphinTick >= 600) {
            dolphinTick = 0;
            spawnToxinDolphin(player);
        }
        player.getPersistentData().m_128405_(KEY_DOLPHIN_SPAWN_TICK, dolphinTick);
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // Every ServerPlayer pickup is examined, but only tagged f_42713_ stacks that carry either
        // trident flag are intercepted.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemEntity itemEntity = event.getItem();
        ItemStack stack = itemEntity.m_32055_();
        ServerLevel level = (ServerLevel) player.m_9236_();

        if (stack.m_150930_(Items.f_42713_) && stack.m_41782_()) {
            // m_41783_ is read only after m_41782_ has passed on the same stack.
            boolean isPlayerTrident = stack.m_41783_().m_128471_("fenvarel:concentrated_toxin_trident");
            boolean isMobTrident = stack.m_41783_().m_128471_("fenvarel:oceanic_poison_trident");

            if (isPlayerTrident || isMobTrident) {
                // Cancelling the event and calling m_146870_ on the entity keep a flagged trident
                // out of the inventory, whichever branch follows.
                event.setCanceled(true);
                itemEntity.m_146870_();

                if (player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())) {
                    int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                            ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                            : player.m_20146_();
                    // A pickup adds 50 air, capped at 300, so 280 becomes 300 and 100 becomes 150.
                    // The drain counter is left alone, so the next drain step still comes on
                    // schedule.
                    storedAir += 50;
                    storedAir = Math.min(storedAir, 300);
                    player.m_20301_(storedAir);
                    player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);

                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12516_, SoundSource.PLAYERS,
                            20.0f, 1.3f);
                    level.m_8767_(ParticleTypes.f_123795_,
                            player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            20, 0.3, 0.3, 0.3, 0.1);
                } else {
                    // For an unaffected picker the trident becomes an attack on the nearest
                    // affected entity within 50 blocks. With no such entity in range, the trident
                    // is simply used up.
                    LivingEntity targetEntity = findNearestEntityWithEffect(player, level);
                    if (targetEntity != null) {
                        launchTridentAgainst(player, targetEntity, level);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onDolphinTick(LivingEvent.LivingTickEvent event) {
        // Only server-side dolphins that carry the marker key written by spawnToxinDolphin are
        // handled here.
        if (!(event.getEntity() instanceof Dolphin dolphin)) return;
        if (dolphin.m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) dolphin.m_9236_();

        if (!dolphin.getPersistentData().m_128441_("fenvarel:concentrated_toxin_dolphin")) return;

        // spawnToxinDolphin stores 0, so the first handled tick computes 1. Dashes then fire on
        // ticks 100, 200 and so on up to 800.
        int dolphinTick = dolphin.getPersistentData().m_128451_("concentrated_toxin_dolphin_tick") + 1;

        // Every 100 ticks the dolphin dashes toward the nearest item within 15 blocks. That item
        // can be of any kind. The counter keeps running so the dolphin despawns at 800.
        if (dolphinTick % 100 == 0) {
            ItemEntity targetItem = findNearestItem(dolphin, level);
            if (targetItem != null) dolphinDash(dolphin, targetItem);
        }

        // Removal happens before the bottle check, so on its last tick a dolphin can still eat
        // bottles.
        if (dolphinTick >= 800) dolphin.m_146870_();

        // The filter takes bottles within 1.2 blocks of the dolphin's box that are f_42590_ stacks
        // with the oceanic_air_bottle flag, however they got there. Other items within reach are
        // left alone.
        List<ItemEntity> nearbyBottles = level.m_6443_(ItemEntity.class,
                dolphin.m_20191_().m_82400_(1.2),
                item -> item.m_32055_().m_150930_(Items.f_42590_) && item.m_32055_().m_41782_() &&
                        item.m_32055_().m_41783_().m_128471_("fenvarel:oceanic_air_bottle"));

        for (ItemEntity bottle : nearbyBottles) {
            Vec3 dolphinPos = dolphin.m_20182_();

            // Each bottle gets its own removal, sound and two particle bursts at the dolphin, so
            // several bottles in one tick stack their effects.
            bottle.m_146870_();
            level.m_6263_(null, dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_,
                    SoundEvents.f_11983_, SoundSource.HOSTILE, 0.8f, 1.2f);

            // Partículas ao consumir a garrafa
            level.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50058_.m_49966_()),
                    dolphinPos.f_82479_, dolphinPos.f_82480_ + 0.5, dolphinPos.f_82481_,
                    5, 0.2, 0.3, 0.2, 0.1);

            level.m_8767_(ParticleTypes.f_123795_,
                    dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_,
                    10, 0.15, 0.15, 0.15, 0.05);
        }

        // The counter is saved last, so a tick that dashed at 100 stores 100 and the next tick
        // computes 101.
        dolphin.getPersistentData().m_128405_("concentrated_toxin_dolphin_tick", dolphinTick);
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        // A jump while affected and not m_5842_ costs 3 air, but only above 20: 22 becomes 19, and
        // 20 or less is left as is. The cost adds to the regular drain, since the tick counter is
        // untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())) return;
        if (player.m_5842_()) return;

        int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                : player.m_20146_();
        if (storedAir <= 20) return;

        storedAir = Math.max(storedAir - 3, 1);
        player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);
        player.m_20301_(storedAir);
    }

    private static void applySpeedPenalty(ServerPlayer player, int storedAir) {
        // The modifier is rebuilt every tick: the old slow is dropped by UUID, then a new one is
        // derived from the missing air.
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr == null) return;

        moveAttr.m_22120_(CONCENTRATED_OCEANIC_TOXIN_SLOW_UUID);
        // Each full 30 of missing air is a 10% MULTIPLY_TOTAL step, capped at 80%. Air 270 gives
        // -0.1, 150 gives -0.5, and 0 or less gives 10 steps capped to -0.8. From 271 up, no
        // modifier is added.
        int missing = Math.max(0, 300 - storedAir);
        int steps = missing / 30;

        if (steps > 0) {
            double reduction = Math.min(0.1 * steps, 0.8);
            AttributeModifier slowMod = new AttributeModifier(
                    CONCENTRATED_OCEANIC_TOXIN_SLOW_UUID,
                    "concentrated_oceanic_toxin_slow",
                    -reduction,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            );
            moveAttr.m_22118_(slowMod);
        }
    }

    private static void applyStepHeight(ServerPlayer player, int storedAir) {
        AttributeInstance stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr == null) return;

        stepAttr.m_22120_(CONCENTRATED_OCEANIC_TOXIN_STEP_UUID);

        // Below 150 air a flat 0.4 is added to STEP_HEIGHT_ADDITION. At 150 or more, the modifier
        // removed just above stays gone.
        if (storedAir < 150) {
            AttributeModifier stepMod = new AttributeModifier(
                    CONCENTRATED_OCEANIC_TOXIN_STEP_UUID,
                    "concentrated_oceanic_toxin_step_boost",
                    0.4,
                    AttributeModifier.Operation.ADDITION
            );
            stepAttr.m_22118_(stepMod);
        }
    }

    private static void spawnOxygenBottle(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // The spawn point lies at a random angle, from 5 to just under 10 blocks horizontally from
        // the player.
        double distance = 5.0 + player.m_217043_().m_188500_() * 5.0;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2.0;
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(spawnZ));
        double finalSpawnY = player.m_20186_();

        // The scan covers 16 heights, from 5 above the floor of the player's Y down to 10 below.
        // It takes the first block that passes m_280296_ with the two blocks above passing
        // m_60795_, and places the item 1.1 above that Y. If none match, the player's own Y is
        // kept.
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
        // The dolphin bottle filter and dolphinDash both test this flag.
        stack.m_41784_().m_128379_("fenvarel:oceanic_air_bottle", true);
        ItemEntity item = new ItemEntity(level, spawnX, finalSpawnY, spawnZ, stack);
        item.m_32061_();
        item.m_149678_();
        item.m_20334_(0, 0.02, 0);
        level.m_7967_(item);

        // Twenty single particles spaced 0.2 apart draw a column up to 3.8 above the spawn height,
        // each jittered by up to 0.1 sideways.
        for (int i = 0; i < 20; i++) {
            double oy = i * 0.2;
            double ox = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            double oz = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            level.m_8767_(ParticleTypes.f_123746_, spawnX + ox, finalSpawnY + oy, spawnZ + oz, 1, 0, 0.02, 0, 0);
        }
    }

    /**
     * Placement and the ground scan match spawnOxygenBottle. Only the stack, its flag, the sphere
     * and the sound differ.
     */
    private static void spawnTridentItem(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        double distance = 5.0 + player.m_217043_().m_188500_() * 5.0;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2.0;
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(spawnZ));
        double finalSpawnY = player.m_20186_();

        for (int y = Mth.m_14107_(player.m_20186_()) + 5; y >= Mth.m_14107_(player.m_20186_()) - 10; y--) {
            pos.m_142448_(y);
            if (level.m_8055_(pos).m_280296_() &&
                    level.m_8055_(pos.m_7494_()).m_60795_() &&
                    level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                finalSpawnY = y + 1.1;
                break;
            }
        }

        ItemStack stack = new ItemStack(Items.f_42713_);
        // This flag marks the stack that onItemPickup intercepts.
        stack.m_41784_().m_128379_("fenvarel:concentrated_toxin_trident", true);
        ItemEntity item = new ItemEntity(level, spawnX, finalSpawnY, spawnZ, stack);
        item.m_32061_();
        item.m_149678_();
        item.m_20334_(0, 0.02, 0);
        level.m_7967_(item);

        // Esfera azul para indicar sua chegada
        spawnTridentSpawnSphere(level, new Vec3(spawnX, finalSpawnY + 0.5, spawnZ), 30, 0.8);

        level.m_6263_(null, spawnX, finalSpawnY, spawnZ,
                SoundEvents.f_12516_, SoundSource.PLAYERS, 20.0f, 1.3f);
    }

    /**
     * Unlike the item spawns, the dolphin uses a 5 to 8 block ring at the player's Y, with no
     * ground scan.
     */
    private static void spawnToxinDolphin(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Dolphin dolphin = EntityType.f_20559_.m_20615_(level);
        if (dolphin == null) return;

        double distance = 5.0 + player.m_217043_().m_188500_() * 3.0;
        double angle = player.m_217043_().m_188500_() * Math.PI * 2.0;
        double x = player.m_20185_() + Math.cos(angle) * distance;
        double z = player.m_20189_() + Math.sin(angle) * distance;
        double y = player.m_20186_();

        dolphin.m_7678_(x, y, z, 0.0f, 0.0f);
        // The f_22276_ base value and m_21153_ are both given 50.
        dolphin.m_21051_(Attributes.f_22276_).m_22100_(50.0);
        dolphin.m_21153_(50.0f);
        // Both keys are set before m_7967_. The marker lets onDolphinTick pick the dolphin up, and
        // the counter starts its 800-tick life.
        dolphin.getPersistentData().m_128379_("fenvarel:concentrated_toxin_dolphin", true);
        dolphin.getPersistentData().m_128405_("concentrated_toxin_dolphin_tick", 0);

        level.m_7967_(dolphin);
    }

    private static void dolphinDash(Dolphin dolphin, ItemEntity target) {
        ServerLevel level = (ServerLevel) dolphin.m_9236_();
        Vec3 targetPos = target.m_20182_();
        Vec3 dolphinPos = dolphin.m_20182_();
        // The dolphin's velocity points straight at the item with length 0.8, computed from the
        // positions read before any movement.
        Vec3 direction = targetPos.m_82546_(dolphinPos).m_82541_().m_82490_(0.8);

        dolphin.m_20256_(direction);
        dolphin.m_21573_().m_26573_();
        dolphin.f_19864_ = true;

        level.m_8767_(ParticleTypes.f_123795_,
                dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_,
                15, 0.3, 0.3, 0.3, 0.1);

        // Itens que não são garrafas de ar oceânico são empurrados para longe
        ItemStack stack = target.m_32055_();
        // Any item that is not a flagged air bottle gets dolphinPos minus targetPos, normalized to
        // 0.5, which points from the item toward the dolphin.
        if (!stack.m_150930_(Items.f_42590_) || !stack.m_41782_() ||
                !stack.m_41783_().m_128471_("fenvarel:oceanic_air_bottle")) {
            Vec3 awayDir = dolphinPos.m_82546_(targetPos).m_82541_().m_82490_(0.5);
            target.m_20256_(awayDir);
            target.f_19864_ = true;
        }
    }

    private static ItemEntity findNearestItem(Dolphin dolphin, ServerLevel level) {
        // The dolphin's box is grown by 15 on each side, so the corners reach beyond 15 blocks.
        // Items of every kind qualify, the smallest m_20280_ wins with the first kept on ties, and
        // an empty search returns null.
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

    private static LivingEntity findNearestEntityWithEffect(LivingEntity ignoreEntity, ServerLevel level) {
        // The search covers a box grown by 50 around ignoreEntity and skips that entity itself.
        // Only entities with the toxin effect count, and null comes back when none are found.
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class,
                ignoreEntity.m_20191_().m_82400_(50.0),
                e -> e != ignoreEntity && e.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get()));
        LivingEntity nearest = null;
        double closestDist = Double.MAX_VALUE;

        for (LivingEntity entity : entities) {
            double dist = ignoreEntity.m_20280_(entity);
            if (dist < closestDist) {
                closestDist = dist;
                nearest = entity;
            }
        }
        return nearest;
    }

    private static void launchTridentAgainst(LivingEntity thrower, LivingEntity target, ServerLevel level) {
        ThrownTrident trident = EntityType.f_20487_.m_20615_(level);
        if (trident == null) return;

        // The trident starts at the thrower's mid-height and is aimed at the target's mid-height
        // with speed 3.75. The damage, knock-back and effects below are applied in this call, not
        // by the projectile's flight.
        trident.m_7678_(thrower.m_20185_(),
                thrower.m_20186_() + thrower.m_20206_() / 2.0F,
                thrower.m_20189_(), 0.0F, 0.0F);
        trident.m_5602_(thrower);

        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0F, 0);
        Vec3 direction = targetPos.m_82546_(trident.m_20182_())
                .m_82541_()
                .m_82490_(3.75);
        trident.m_20256_(direction);
        trident.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 3.75F, 1.0F);
        level.m_7967_(trident);

        // The target takes 35 damage through m_269390_ with the trident and thrower. Knock-back of
        // strength 3.0 then uses the thrower-minus-target offsets in X and Z.
        target.m_6469_(level.m_269111_().m_269390_(trident, thrower), 35.0F);
        target.m_147240_(3.0, thrower.m_20185_() - target.m_20185_(), thrower.m_20189_() - target.m_20189_());

        // Both effects last 120 ticks at amplifier 4, which is level 5.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 4));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 4));

        if (target instanceof ServerPlayer player &&
                player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())) {
            int storedAir = player.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                    ? player.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                    : player.m_20146_();
            // An affected player target loses 100 air, floored at 0, so 80 becomes 0 and 250
            // becomes 150. From 0 the drain needs 80 more ticks to reach -20.
            storedAir -= 100;
            storedAir = Math.max(storedAir, 0);
            player.m_20301_(storedAir);
            player.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);
        }

        // Esfera escura para marcar o impacto
        spawnTridentHitSphere(level, target.m_20182_().m_82520_(0, target.m_20206_() / 2.0F, 0), 120, 2.0);

        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11880_, SoundSource.HOSTILE, 20.0f, 0.8f);
    }

    /**
     * Each point gets a random longitude, a latitude from -pi/2 to pi/2 and a radius uniform from
     * 0 to radius, so the points fill a ball but cluster toward its center. Every dust particle
     * has zero spread and speed.
     */
    private static void spawnTridentSpawnSphere(ServerLevel level, Vec3 center, int count, double radius) {
        for (int i = 0; i < count; i++) {
            double theta = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double phi = level.f_46441_.m_188500_() * Math.PI - (Math.PI / 2.0);
            double dist = level.f_46441_.m_188500_() * radius;

            double x = center.f_82479_ + (Math.cos(theta) * Math.cos(phi) * dist);
            double y = center.f_82480_ + (Math.sin(phi) * dist);
            double z = center.f_82481_ + (Math.sin(theta) * Math.cos(phi) * dist);

            level.m_8767_(TRIDENT_SPAWN_DUST, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * The hit sphere uses the same ball sampling with the darker dust: 120 particles across radius
     * 2.0, against 30 across 0.8 at spawn.
     */
    private static void spawnTridentHitSphere(ServerLevel level, Vec3 center, int count, double radius) {
        for (int i = 0; i < count; i++) {
            double theta = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double phi = level.f_46441_.m_188500_() * Math.PI - (Math.PI / 2.0);
            double dist = level.f_46441_.m_188500_() * radius;

            double x = center.f_82479_ + (Math.cos(theta) * Math.cos(phi) * dist);
            double y = center.f_82480_ + (Math.sin(phi) * dist);
            double z = center.f_82481_ + (Math.sin(theta) * Math.cos(phi) * dist);

            level.m_8767_(TRIDENT_HIT_DUST, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    private static void clearTracking(ServerPlayer player) {
        // The keys are removed rather than zeroed because the tick, jump and pickup code fall back
        // to m_20146_ only when KEY_OCEANIC_AIR is absent.
        player.getPersistentData().m_128473_(KEY_AIR_TICK_COUNTER);
        player.getPersistentData().m_128473_(KEY_OCEANIC_AIR);
        player.getPersistentData().m_128473_(KEY_OXYGEN_BOTTLE_TICK);
        player.getPersistentData().m_128473_(KEY_TRIDENT_SPAWN_TICK);
        player.getPersistentData().m_128473_(KEY_DOLPHIN_SPAWN_TICK);
    }

    private static void clearModifiers(ServerPlayer player) {
        // This runs on every unaffected tick, and the null checks cover a player without either
        // attribute.
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            moveAttr.m_22120_(CONCENTRATED_OCEANIC_TOXIN_SLOW_UUID);
        }
        AttributeInstance stepAttr = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null) {
            stepAttr.m_22120_(CONCENTRATED_OCEANIC_TOXIN_STEP_UUID);
        }
    }
}
