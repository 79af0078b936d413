/*
 * Runs the ray phase that AbsoluteAscensionTimelineEvent starts: startRay stores a counter under
 * KEY_RAY_TICKS in the entity's persistent data, and each level tick finds every living entity
 * carrying that key inside a fixed box, deals it 10 damage, draws a 300-block beam and plays a
 * sound, ending after 200 ticks by dropping the key and ABSOLUTE_ASCENSION. While the key is
 * present a death is cancelled: health goes to 2 and the key is dropped. A player is then reset
 * and moved to a random point in the level fenvarel:heaven_wasteland with a respawn point there,
 * while any other entity is removed.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class AscensionRayEvent {

    // Данные, которые храним в сущности
    private static final String KEY_RAY_TICKS = "fenvarel:ray_ticks";

    // Цвет луча: жёлто-белый (R,G,B), размер частиц
    private static final DustParticleOptions YELLOW_WHITE_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.95F, 0.7F), 1.0F);

    /** Запуск аскенда-рэя для сущности */
    public static void startRay(LivingEntity entity) {
        // Setting the key to 0 enrols the entity, since the level tick selects by key presence;
        // calling this again restarts the full run.
        entity.getPersistentData().m_128405_(KEY_RAY_TICKS, 0);
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11767_, SoundSource.PLAYERS, 2.0F, 1.0F);
    }

    /** Один общий тик мира для всех сущностей с активным лучом */
    @SubscribeEvent
    public static void onEntityTick(TickEvent.LevelTickEvent event) {
        // Only the END phase of server levels; the ServerLevel cast below relies on the client
        // check.
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_) return;

        ServerLevel level = (ServerLevel) event.level;

        // Only entities inside x and z from -2000 to 2000 and y from -64 to 320 are found; one
        // outside keeps its key but is not ticked.
        AABB searchArea = new AABB(-2000, -64, -2000, 2000, 320, 2000);
        for (LivingEntity living : level.m_6443_(
                LivingEntity.class, searchArea,
                e -> e.getPersistentData().m_128441_(KEY_RAY_TICKS))) {

            CompoundTag data = living.getPersistentData();
            // Counts 1 to 200 with a hit each tick; on the 201st level tick the count exceeds 200
            // and the run ends without a hit.
            int rayTicks = data.m_128451_(KEY_RAY_TICKS);
            rayTicks++;
            data.m_128405_(KEY_RAY_TICKS, rayTicks);

            if (rayTicks > 200) {
                data.m_128473_(KEY_RAY_TICKS);
                if (living.m_21023_(ModEffects.ABSOLUTE_ASCENSION.get())) {
                    living.m_21195_(ModEffects.ABSOLUTE_ASCENSION.get());
                }
                continue;
            }

            // Zeroed before each hit, as the other handlers do after a bleed.
            living.f_19802_ = 0;
            living.m_6469_(level.m_269111_().m_269425_(), 10.0F);
            spawnLightBeam(level, living);

            level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                    SoundEvents.f_144244_, SoundSource.NEUTRAL, 3.0F, 2.0F);
        }
    }

    @SubscribeEvent
    public static void onAscensionDeath(LivingDeathEvent event) {
        LivingEntity livingEntity = event.getEntity();

        // Only deaths of ray-marked entities are intercepted.
        if (!livingEntity.getPersistentData().m_128441_(KEY_RAY_TICKS)) return;

        event.setCanceled(true);

        livingEntity.m_21153_(2.0F);
        // Dropping the key stops further ray ticks and means a later death is not cancelled again.
        livingEntity.getPersistentData().m_128473_(KEY_RAY_TICKS);

        ServerLevel level = (ServerLevel) livingEntity.m_9236_();
        level.m_8767_(ParticleTypes.f_123747_,
                livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(),
                50, 0.5, 0.5, 0.5, 0.0);

        if (livingEntity instanceof ServerPlayer player) {

            player.m_150109_().m_36071_();

            Random random = new Random();

            // nextInt(10000) gives 0 to 9999, so each coordinate lands between 1 and 10000.
            double destX = 1 + random.nextInt(10000);
            double destZ = 1 + random.nextInt(10000);

            ResourceKey<Level> heavenKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("fenvarel:heaven_wasteland"));
            ServerLevel heavenLevel = player.m_20194_().m_129880_(heavenKey);

            // If no level is found for the key, nothing below runs and the player stays alive
            // where it died, at 2 health with the key gone.
            if (heavenLevel != null) {

                player.m_21219_();
                player.m_36324_().m_38705_(20);
                player.m_36324_().m_38717_(20.0f);

                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 400, 0));

                // Arrives at height 260 in the target level, keeping its yaw and pitch.
                player.m_8999_(heavenLevel, destX, 260.0, destZ, player.m_146908_(), player.m_146909_());

                // The destination coordinates are already whole numbers, so the respawn block
                // matches the arrival point.
                BlockPos spawnPos = new BlockPos((int)destX, 260, (int)destZ);
                player.m_9158_(heavenKey, spawnPos, 0.0f, true, false);

                Component globalMsg = Component.m_237113_(player.m_7755_().getString() + " has ascended!")
                        .m_130938_(s -> s.m_178520_(0xFFF2B2));

                // Sent to every player on the server, not as an action-bar message.
                player.m_20194_().m_6846_().m_240416_(globalMsg, false);

                Component welcomeMsg = Component.m_237113_("Welcome to heaven where the flames of hell turn into the rivers of life.")
                        .m_130938_(style -> style.m_178520_(0xFFF2B2));

                player.m_5661_(welcomeMsg, true);

                heavenLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11880_, SoundSource.MASTER, 10.0F, 0.1F);
            }
        } else {
            // Non-players are removed after the cancelled death instead of dying.
            livingEntity.m_146870_();
        }
    }

    /** Луч строго от (Y-2) до (Y+298) */
    private static void spawnLightBeam(ServerLevel level, LivingEntity entity) {
        double cx = entity.m_20185_();
        double cz = entity.m_20189_();

        // The beam spans from 2 blocks below the feet to 298 above them.
        double bottomY = entity.m_20186_() - 2.0;
        double topY = bottomY + 300.0;

        double height = topY - bottomY;
        double radius = 1.2;

        double desiredStep = 0.85;
        // 300 / 0.85 is about 352.9, rounded to 353 rings; the minimum of 2 keeps the division by
        // verticalSteps - 1 below from dividing by zero.
        int verticalSteps = Math.max(2, (int)Math.round(height / desiredStep));
        int ringPoints = 28;

        for (int iy = 0; iy < verticalSteps; iy++) {
            // t goes from 0 to 1, so the first ring sits at bottomY and the last at topY.
            double t = iy / (double) (verticalSteps - 1);
            double y = bottomY + height * t;

            for (int i = 0; i < ringPoints; i++) {
                double angle = 2.0 * Math.PI * i / ringPoints;
                double x = cx + Math.cos(angle) * radius;
                double z = cz + Math.sin(angle) * radius;

                // At 353 rings of 28 points this is 9884 points per entity per tick, each sending
                // two particle calls.
                level.m_8767_(YELLOW_WHITE_DUST, x, y, z, 2, 0.02, 0.08, 0.02, 0.0);
                level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0.02, 0.12, 0.02, 0.0);
            }
        }

        double impactY = bottomY;
        int burstCount = 120;
        for (int i = 0; i < burstCount; i++) {
            double angle = Math.random() * 2.0 * Math.PI;
            double speed = 0.4 + Math.random() * 0.4;
            double vx = Math.cos(angle) * speed;
            double vz = Math.sin(angle) * speed;
            // Horizontal speed is 0.4 to 0.8 in a random direction; vy spans -0.075 to 0.175,
            // tilted upward by the 0.3 offset.
            double vy = (Math.random() - 0.3) * 0.25;

            level.m_8767_(YELLOW_WHITE_DUST, cx, impactY, cz, 1, 0.05, 0.02, 0.05, 0.0);
            // The random values are passed in the spread slots with speed 0, so with a count of 1
            // they act as spread offsets, not as velocity.
            level.m_8767_(ParticleTypes.f_123810_, cx, impactY, cz, 1, vx, vy, vz, 0.0);
        }
    }
}
