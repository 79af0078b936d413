/*
 * Runs oceanic-poison behaviour for non-player mobs on the server through Forge tick and jump
 * events. A poisoned mob out of water drains a tracked air value kept in its persistent data and
 * takes damage once that value is below zero. The same air value slows the mob, raises its step
 * height and spawns tagged tridents near it. A poisoned mob that reaches a tagged trident regains
 * air from it. An unpoisoned mob that reaches one throws it at the nearest poisoned entity. Tagged
 * dolphins dash at items, consume tagged bottles and are removed after a fixed number of ticks.
 */
package com.fenvarel.effect;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OceanicPoisonMobHandler {

    /**
     * Persistent-data keys for the per-mob state. clearTracking removes all four together, so a
     * mob that is cured or enters water starts again from its vanilla air on the next poisoned
     * tick.
     */
    private static final String KEY_AIR_TICK_COUNTER       = "fenvarel:mob_poison_air_tick";
    private static final String KEY_OCEANIC_AIR            = "fenvarel:mob_poison_air";
    private static final String KEY_DROWN_DAMAGE_COUNTER   = "fenvarel:mob_poison_drown_counter";
    private static final String KEY_TRIDENT_SPAWN_TICK     = "fenvarel:mob_poison_trident_tick";

    /**
     * Fixed modifier ids, so each tick can remove the previous slow or step modifier by id before
     * adding a new one; without this the modifiers would stack every tick.
     */
    private static final UUID SLOW_UUID                    = UUID.fromString("d0e0f4e1-4b0c-0a6c-6a3a-8c1d2e5f8901");
    private static final UUID STEP_UUID                    = UUID.fromString("e1f1a5f2-5c1d-1b7d-7b4b-9d2e3f6a9012");

    /**
     * Colour and scale of the dust used by the two particle spheres: a lighter blue where a
     * trident spawns and a darker, larger dust where one hits.
     */
    private static final DustParticleOptions TRIDENT_SPAWN_DUST = new DustParticleOptions(
            new Vector3f(0.1F, 0.4F, 0.9F), 1.0F
    );
    private static final DustParticleOptions TRIDENT_HIT_DUST = new DustParticleOptions(
            new Vector3f(0.0F, 0.05F, 0.4F), 1.2F
    );

    /**
     * Per-effect tuning. getActivePoisonType scans these constants in declaration order, so when a
     * mob has several of the effects, the earliest constant here decides all rates.
     */
    private enum OceanicPoisonType {
        OCEANIC_POISON(ModEffects.OCEANIC_POISON,   4, 20, 1.0F),
        CONCENTRATED_OCEANIC_POISON(ModEffects.CONCENTRATED_OCEANIC_POISON,3, 20, 2.0F),
        COMPOSED_OCEANIC_POISON(ModEffects.COMPOSED_OCEANIC_POISON, 2, 20, 3.0F),
        OCEANIC_TOXIN(ModEffects.OCEANIC_TOXIN,    3, 20, 2.0F),
        CONCENTRATED_OCEANIC_TOXIN(ModEffects.CONCENTRATED_OCEANIC_TOXIN,4,20, 1.0F);

        private final Supplier<? extends MobEffect> effectSupplier;
        /**
         * Number of ticks per point of tracked air lost; 4 means one point every 4 ticks, so 300
         * air reaches 0 after 1200 ticks, while 2 reaches 0 after 600 ticks.
         */
        final int airTicksPerDecrement;
        /**
         * Ticks between drowning hits once air is below zero, and the damage per hit; the damage
         * also scales the slow in applySpeedPenalty.
         */
        final int drownDamageInterval;
        final float drownDamageAmount;

        OceanicPoisonType(Supplier<? extends MobEffect> supplier, int airRate, int dmgInterval, float dmgAmount) {
            this.effectSupplier = supplier;
            this.airTicksPerDecrement = airRate;
            this.drownDamageInterval  = dmgInterval;
            this.drownDamageAmount    = dmgAmount;
        }
    }

    /**
     * Main per-tick driver. It skips the client and players, resets state when the mob is
     * unpoisoned or in water, and otherwise drains air, applies drowning damage and modifiers, and
     * counts toward a trident spawn.
     */
    @SubscribeEvent
    public static void onMobTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || entity instanceof Player) return;

        // A missing key reads as 0, so the tracking state exists only while the mob is poisoned
        // and out of water; this check avoids clearing the state every tick on every unpoisoned
        // mob.
        OceanicPoisonType type = getActivePoisonType(entity);
        if (type == null) {
            if (entity.getPersistentData().m_128441_(KEY_OCEANIC_AIR)) {
                clearTracking(entity);
                clearModifiers(entity);
            }
            return;
        }

        // Being in water cancels the out-of-water suffocation
        if (entity.m_5842_()) {
            // Entering water resets all counters and removes both modifiers, so the drain restarts
            // from the vanilla air value after the mob leaves the water.
            clearTracking(entity);
            clearModifiers(entity);
            return;
        }

        // On the first tracked tick the key is missing, so the value starts from the mob's own
        // vanilla air; after that the stored value is authoritative.
        int storedAir = entity.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                ? entity.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                : entity.m_20146_();

        // Increments every tick and wraps to 0 when it reaches the type's rate, so air drops by
        // exactly one point per airTicksPerDecrement ticks.
        int counter = entity.getPersistentData().m_128451_(KEY_AIR_TICK_COUNTER) + 1;
        if (counter >= type.airTicksPerDecrement) {
            counter = 0;
            storedAir--;
        }

        // Writes the tracked value back onto the entity's own air on every tick, so that value
        // follows the tracked one rather than vanilla refilling.
        entity.m_20301_(storedAir);
        entity.getPersistentData().m_128405_(KEY_AIR_TICK_COUNTER, counter);
        entity.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);

        // Air keeps falling past zero with no lower bound; while it stays negative, one hit of
        // drownDamageAmount lands every drownDamageInterval ticks, for example 3.0 every 20 ticks
        // for COMPOSED_OCEANIC_POISON.
        if (storedAir < 0) {
            int drownCounter = entity.getPersistentData().m_128451_(KEY_DROWN_DAMAGE_COUNTER) + 1;
            if (drownCounter >= type.drownDamageInterval) {
                drownCounter = 0;
                entity.m_6469_(entity.m_9236_().m_269111_().m_269063_(), type.drownDamageAmount);
            }
            entity.getPersistentData().m_128405_(KEY_DROWN_DAMAGE_COUNTER, drownCounter);
        } else {
            // Resetting here makes the first hit after air drops below zero wait a full interval
            // again.
            entity.getPersistentData().m_128405_(KEY_DROWN_DAMAGE_COUNTER, 0);
        }

        // The slow is computed from air clamped at 0, so negative air gives the same maximum slow
        // as zero air; step height uses the raw value.
        applySpeedPenalty(entity, Math.max(0, storedAir), type);
        applyStepHeight(entity, storedAir);

        // Every 600 ticks of poisoned, out-of-water time, a tagged trident spawns near the mob;
        // the counter is part of tracking, so water or a cure resets it.
        int tridentTick = entity.getPersistentData().m_128451_(KEY_TRIDENT_SPAWN_TICK) + 1;
        if (tridentTick >= 600) {
            tridentTick = 0;
            spawnTridentItem(entity);
        }
        entity.getPersistentData().m_128405_(KEY_TRIDENT_SPAWN_TICK, tridentTick);
    }

    /**
     * Runs for each server-side non-player mob every tick. It looks for tagged tridents lying
     * within 1.5 blocks of its bounding box and either consumes them for air or turns them into a
     * thrown attack.
     */
    @SubscribeEvent
    public static void onTridentDetection(LivingEvent.LivingTickEvent event) {
        LivingEntity picker = event.getEntity();
        if (picker.m_9236_().f_46443_ || picker instanceof Player) return;
        if (!(picker.m_9236_() instanceof ServerLevel level)) return;

        // Accepts only trident stacks with a tag holding one of the two boolean markers;
        // spawnTridentItem sets the first marker.
        List<ItemEntity> nearbyTridents = level.m_6443_(
                ItemEntity.class,
                picker.m_20191_().m_82400_(1.5),
                item -> {
                    ItemStack stack = item.m_32055_();
                    return stack.m_150930_(Items.f_42713_)
                            && stack.m_41782_()
                            && (stack.m_41783_().m_128471_("fenvarel:oceanic_poison_trident")
                            || stack.m_41783_().m_128471_("fenvarel:concentrated_toxin_trident"));
                }
        );

        for (ItemEntity tridentItem : nearbyTridents) {
            // The poison check is repeated for each trident, so a mob standing on several tridents
            // in one tick gains air from each of them, 50 per trident.
            if (getActivePoisonType(picker) != null) {
            // A poisoned mob consumes the trident to regain air
            tridentItem.m_146870_();

            // Falls back to the mob's vanilla air when the key is missing, for example in water or
            // when this handler runs before onMobTick on the first poisoned tick.
            int currentAir = picker.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                    ? picker.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                    : picker.m_20146_();
            // Adds 50 air capped at 300; for example 280 becomes 300 and -40 becomes 10.
            int newAir = Math.min(currentAir + 50, 300);
            picker.m_20301_(newAir);
            picker.getPersistentData().m_128405_(KEY_OCEANIC_AIR, newAir);

            level.m_6263_(null,
                    picker.m_20185_(), picker.m_20186_(), picker.m_20189_(),
                    SoundEvents.f_12516_, SoundSource.HOSTILE,
                    20.0F, 1.3F
            );
            level.m_8767_(
                    ParticleTypes.f_123795_,
                    picker.m_20185_(), picker.m_20186_(), picker.m_20189_(),
                    20, 0.3, 0.3, 0.3, 0.1
            );

            } else {
                // An unpoisoned mob throws it at the nearest poisoned entity
                tridentItem.m_146870_();

                // The trident is removed even when no poisoned entity lies within 50 blocks, in
                // which case nothing is thrown.
                LivingEntity targetEntity = findNearestEntityWithPoison(picker, level);
                if (targetEntity != null) {
                    launchTridentAgainst(picker, targetEntity, level);
                }
            }
        }
    }

    /**
     * Acts only on dolphins carrying the oceanic_poison_dolphin key. Each tick it advances their
     * own counter, dashes every 100 ticks, consumes nearby tagged bottles and removes the dolphin
     * at 800 ticks.
     */
    @SubscribeEvent
    public static void onDolphinTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Dolphin dolphin)) return;
        if (dolphin.m_9236_().f_46443_) return;
        if (!(dolphin.m_9236_() instanceof ServerLevel level)) return;

        if (!dolphin.getPersistentData().m_128441_("fenvarel:oceanic_poison_dolphin")) return;

        // This counter key has no namespace prefix, unlike the marker key checked above; both are
        // read exactly as written.
        int dolphinTick = dolphin.getPersistentData().m_128451_("oceanic_poison_dolphin_tick") + 1;

        // A dash fires on every 100th tick; the counter keeps running so the dolphin despawns at
        // 800.
        if (dolphinTick % 100 == 0) {
            ItemEntity targetItem = findNearestItem(dolphin, level);
            if (targetItem != null) {
                dolphinDash(dolphin, targetItem);
            }
        }

        // At 800 the dolphin is removed, after a final dash on that same tick, since 800 is a
        // multiple of 100.
        if (dolphinTick >= 800) {
            dolphin.m_146870_();
        }

        // Matches only bottle stacks tagged with oceanic_poison_bottle that lie within 1.2 blocks;
        // each one is removed with a sound and particles and gives nothing else.
        List<ItemEntity> nearbyBottles = level.m_6443_(
                ItemEntity.class,
                dolphin.m_20191_().m_82400_(1.2),
                item -> item.m_32055_().m_150930_(Items.f_42590_)
                        && item.m_32055_().m_41782_()
                        && item.m_32055_().m_41783_().m_128471_("fenvarel:oceanic_poison_bottle")
        );

        for (ItemEntity bottle : nearbyBottles) {
            Vec3 dolphinPos = dolphin.m_20182_();

            bottle.m_146870_();

            level.m_6263_(
                    null,
                    dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_,
                    SoundEvents.f_11983_,
                    SoundSource.HOSTILE,
                    0.8F, 1.2F
            );

            level.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50058_.m_49966_()),
                    dolphinPos.f_82479_, dolphinPos.f_82480_ + 0.5, dolphinPos.f_82481_,
                    5, 0.2, 0.3, 0.2, 0.1
            );

            level.m_8767_(
                    ParticleTypes.f_123795_,
                    dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_,
                    10, 0.15, 0.15, 0.15, 0.05
            );
        }

        dolphin.getPersistentData().m_128405_("oceanic_poison_dolphin_tick", dolphinTick);
    }

    /**
     * Each jump by a poisoned mob out of water costs 3 tracked air, for example 100 becomes 97; at
     * 20 or below, jumps are free.
     */
    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || entity instanceof Player) return;

        if (getActivePoisonType(entity) == null || entity.m_5842_()) return;

        // A missing key reads as 0, so a jump before onMobTick has stored any air falls under the
        // 20 threshold and changes nothing.
        int storedAir = entity.getPersistentData().m_128451_(KEY_OCEANIC_AIR);

        if (storedAir <= 20) return;

        // Jumping costs a little air
        storedAir = Math.max(storedAir - 3, 1);
        entity.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);
        entity.m_20301_(storedAir);
    }


    /**
     * Returns the first enum constant whose effect the entity has, or null when it has none of
     * them.
     */
    private static OceanicPoisonType getActivePoisonType(LivingEntity entity) {
        for (OceanicPoisonType type : OceanicPoisonType.values()) {
            if (entity.m_21023_(type.effectSupplier.get())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Rebuilds the movement slow each tick: it removes the old modifier, then adds a
     * MULTIPLY_TOTAL reduction of (0.05 + 0.05 × drownDamageAmount) per 30 missing air, capped at
     * 0.9.
     */
    private static void applySpeedPenalty(LivingEntity entity, int storedAir, OceanicPoisonType type) {
        AttributeInstance moveAttr = entity.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            moveAttr.m_22120_(SLOW_UUID);

            // One slowdown step per 30 missing air, capped at 90%
            int missing = Math.max(0, 300 - storedAir);
            // Integer division, so the first step applies only once 30 air is missing. Example:
            // OCEANIC_POISON at 150 air gives 150 / 30 = 5 steps × 0.10 = 0.5. COMPOSED at 150 air
            // gives 5 × 0.20 = 1.0, capped to 0.9.
            int steps = missing / 30;
            if (steps > 0) {
                double baseReduction = 0.05 + type.drownDamageAmount * 0.05;
                double reduction = Math.min(baseReduction * steps, 0.9);

                AttributeModifier slowMod = new AttributeModifier(
                        SLOW_UUID,
                        "mob_oceanic_slow",
                        -reduction,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                );
                moveAttr.m_22118_(slowMod);
            }
        }
    }

    /**
     * Below 150 air the mob gains +0.4 step height; otherwise the modifier is only removed, so it
     * never stacks.
     */
    private static void applyStepHeight(LivingEntity entity, int storedAir) {
        AttributeInstance stepAttr = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null) {
            stepAttr.m_22120_(STEP_UUID);

            if (storedAir < 150) {
                AttributeModifier stepMod = new AttributeModifier(
                        STEP_UUID,
                        "mob_oceanic_step",
                        0.4,
                        AttributeModifier.Operation.ADDITION
                );
                stepAttr.m_22118_(stepMod);
            }
        }
    }

    /**
     * Drops a tagged trident 5 to 10 blocks away in a random horizontal direction. It sits on the
     * first solid top surface found, with particles and a sound marking the spot.
     */
    private static void spawnTridentItem(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        double distance = 5.0 + entity.m_217043_().m_188500_() * 5.0;
        double angle = entity.m_217043_().m_188500_() * Math.PI * 2.0;

        double spawnX = entity.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = entity.m_20189_() + Math.sin(angle) * distance;

        // Floored, so negative coordinates pick the block column that holds spawnX/spawnZ.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                Mth.m_14107_(spawnX), Mth.m_14107_(entity.m_20186_()), Mth.m_14107_(spawnZ)
        );

        // Stays at the mob's own height when the downward scan finds no suitable block.
        double finalSpawnY = entity.m_20186_();

        // Search downward for a solid block with air above it
        for (int y = Mth.m_14107_(entity.m_20186_()) + 5; y >= Mth.m_14107_(entity.m_20186_()) - 10; y--) {
            pos.m_142448_(y);
            if (level.m_8055_(pos).m_280296_()
                    && level.m_8055_(pos.m_7494_()).m_60795_()) {
                finalSpawnY = y + 1.1;
                break;
            }
        }

        // The boolean marker is the one onTridentDetection filters for; without it no mob could
        // pick the trident up.
        ItemStack stack = new ItemStack(Items.f_42713_);
        stack.m_41784_().m_128379_("fenvarel:oceanic_poison_trident", true);

        // Placed 1.1 above the found block's y, slightly above the top face of the solid block.
        ItemEntity item = new ItemEntity(level, spawnX, finalSpawnY, spawnZ, stack);
        item.m_32061_();
        item.m_149678_();
        item.m_20334_(0, 0.02, 0);

        level.m_7967_(item);

        spawnTridentSpawnSphere(level,
                new Vec3(spawnX, finalSpawnY + 0.5, spawnZ),
                30, 0.8
        );

        level.m_6263_(
                null,
                spawnX, finalSpawnY, spawnZ,
                SoundEvents.f_12516_,
                SoundSource.HOSTILE,
                20.0F, 1.3F
        );
    }

    /**
     * Pushes the dolphin at 0.8 blocks per tick straight toward the target and stops its current
     * navigation, so the push is not overridden by its pathing.
     */
    private static void dolphinDash(Dolphin dolphin, ItemEntity target) {
        ServerLevel level = (ServerLevel) dolphin.m_9236_();
        Vec3 targetPos = target.m_20182_();
        Vec3 dolphinPos = dolphin.m_20182_();

        // Normalising before scaling keeps the dash speed at 0.8 whatever the distance; for
        // example a target 10 blocks away and one 2 blocks away get the same speed.
        Vec3 direction = targetPos.m_82546_(dolphinPos).m_82541_().m_82490_(0.8);
        dolphin.m_20256_(direction);
        dolphin.m_21573_().m_26573_();
        dolphin.f_19864_ = true;

        level.m_8767_(
                ParticleTypes.f_123795_,
                dolphinPos.f_82479_, dolphinPos.f_82480_, dolphinPos.f_82481_,
                15, 0.3, 0.3, 0.3, 0.1
        );

        // Anything other than a poison bottle gets pushed away from the dolphin
        ItemStack stack = target.m_32055_();
        // The target is pushed back at 0.5 toward the dolphin's side only when it is not a tagged
        // bottle, so tagged bottles stay in reach to be consumed.
        if (!stack.m_150930_(Items.f_42590_) || !stack.m_41782_()
                || !stack.m_41783_().m_128471_("fenvarel:oceanic_poison_bottle")) {
            Vec3 awayDir = dolphinPos.m_82546_(targetPos).m_82541_().m_82490_(0.5);
            target.m_20256_(awayDir);
            target.f_19864_ = true;
        }
    }

    /**
     * Spawns a visual trident from the thrower's mid-height toward the target's mid-height. The
     * hit effects are applied at once rather than on impact: 35 damage, knockback, two effects for
     * 120 ticks, and 100 tracked air off a poisoned target.
     */
    private static void launchTridentAgainst(LivingEntity thrower, LivingEntity target, ServerLevel level) {
        ThrownTrident trident = EntityType.f_20487_.m_20615_(level);
        if (trident == null) return;

        trident.m_7678_(thrower.m_20185_(), thrower.m_20186_() + thrower.m_20206_() / 2.0F, thrower.m_20189_(), 0.0F, 0.0F);
        trident.m_5602_(thrower);

        Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() / 2.0F, 0.0);
        // Both the velocity and the shoot call use speed 3.75 along the same normalised direction,
        // with 1.0 as the spread argument.
        Vec3 direction = targetPos.m_82546_(trident.m_20182_()).m_82541_().m_82490_(3.75);

        trident.m_20256_(direction);
        trident.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 3.75F, 1.0F);

        level.m_7967_(trident);

        // Damage attributes the trident as the direct source and the thrower as the owner, and
        // lands in this call regardless of where the projectile goes.
        target.m_6469_(level.m_269111_().m_269390_(trident, thrower), 35.0F);

        target.m_147240_(3.0, thrower.m_20185_() - target.m_20185_(), thrower.m_20189_() - target.m_20189_());

        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 4));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 4));

        OceanicPoisonType targetType = getActivePoisonType(target);
        if (targetType != null) {
            // Uses stored air when present, otherwise the target's vanilla air, then subtracts
            // 100; for example 80 becomes -20 for a mob, which puts it straight into drowning
            // damage on its next poisoned, out-of-water tick.
            int storedAir = target.getPersistentData().m_128441_(KEY_OCEANIC_AIR)
                    ? target.getPersistentData().m_128451_(KEY_OCEANIC_AIR)
                    : target.m_20146_();
            storedAir -= 100;

            // Players are clamped at 0 here; onMobTick skips players, so nothing else clamps or
            // reads their stored value.
            if (target instanceof Player) {
                storedAir = Math.max(storedAir, 0);
            }

            target.m_20301_(storedAir);
            target.getPersistentData().m_128405_(KEY_OCEANIC_AIR, storedAir);
        }

        spawnTridentHitSphere(level,
                target.m_20182_().m_82520_(0.0, target.m_20206_() / 2.0F, 0.0),
                120, 2.0
        );

        level.m_6263_(
                null,
                target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11880_,
                SoundSource.HOSTILE,
                20.0F, 0.8F
        );
    }


    /**
     * Returns the item entity with the smallest squared distance within 15 blocks of the dolphin's
     * box, of any kind, or null when there is none.
     */
    private static ItemEntity findNearestItem(Dolphin dolphin, ServerLevel level) {
        List<ItemEntity> items = level.m_6443_(ItemEntity.class, dolphin.m_20191_().m_82400_(15.0), e -> true);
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

    /**
     * Nearest living entity within 50 blocks that has any of the poison effects, excluding the
     * given entity; players qualify.
     */
    private static LivingEntity findNearestEntityWithPoison(LivingEntity ignoreEntity, ServerLevel level) {
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class,
                ignoreEntity.m_20191_().m_82400_(50.0),
                e -> e != ignoreEntity && getActivePoisonType(e) != null
        );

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

    /**
     * Scatters single dust particles at a random direction and a random distance up to radius.
     * Because that distance is uniform, the particles cluster toward the centre rather than
     * filling the sphere evenly.
     */
    private static void spawnTridentSpawnSphere(ServerLevel level, Vec3 center, int count, double radius) {
        for (int i = 0; i < count; i++) {
            double theta = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // phi runs from -π/2 to π/2, so sin(phi) covers the full vertical range and cos(phi)
            // shrinks the horizontal spread near the poles.
            double phi = level.f_46441_.m_188500_() * Math.PI - (Math.PI / 2.0);
            double d = level.f_46441_.m_188500_() * radius;

            double x = center.f_82479_ + Math.cos(theta) * Math.cos(phi) * d;
            double y = center.f_82480_ + Math.sin(phi) * d;
            double z = center.f_82481_ + Math.sin(theta) * Math.cos(phi) * d;

            level.m_8767_(TRIDENT_SPAWN_DUST, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Same sampling as spawnTridentSpawnSphere, differing only in the dust used.
     */
    private static void spawnTridentHitSphere(ServerLevel level, Vec3 center, int count, double radius) {
        for (int i = 0; i < count; i++) {
            double theta = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double phi = level.f_46441_.m_188500_() * Math.PI - (Math.PI / 2.0);
            double d = level.f_46441_.m_188500_() * radius;

            double x = center.f_82479_ + Math.cos(theta) * Math.cos(phi) * d;
            double y = center.f_82480_ + Math.sin(phi) * d;
            double z = center.f_82481_ + Math.sin(theta) * Math.cos(phi) * d;

            level.m_8767_(TRIDENT_HIT_DUST, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Removes all per-mob keys, including the trident spawn counter, so the 600-tick wait starts
     * over after a reset.
     */
    private static void clearTracking(LivingEntity entity) {
        entity.getPersistentData().m_128473_(KEY_AIR_TICK_COUNTER);
        entity.getPersistentData().m_128473_(KEY_OCEANIC_AIR);
        entity.getPersistentData().m_128473_(KEY_DROWN_DAMAGE_COUNTER);
        entity.getPersistentData().m_128473_(KEY_TRIDENT_SPAWN_TICK);
    }

    /**
     * Removes both modifiers by their fixed ids; this is safe to call when neither is present.
     */
    private static void clearModifiers(LivingEntity entity) {
        AttributeInstance moveAttr = entity.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            moveAttr.m_22120_(SLOW_UUID);
        }
        AttributeInstance stepAttr = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepAttr != null) {
            stepAttr.m_22120_(STEP_UUID);
        }
    }
}
