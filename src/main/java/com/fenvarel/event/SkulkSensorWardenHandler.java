package com.fenvarel.event;

import com.mojang.brigadier.ParseResults;
import com.fenvarel.item.ModItems;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Обработчик для Skulk Sensor:
 * если у игрока есть хотя бы 1 предмет SkulkSensorNode, то не чаще раза в SENSOR_SPAWN_DELAY_TICKS тиков
 * рядом с ним командой summon спавнится warden.
 * Пока warden жив, каждые 40 тиков у игрока звучит сигнал и он получает 0.1 урона.
 * Если игрок уронил все ноды, сохранённые данные сбрасываются.
 */
@Mod.EventBusSubscriber(modid = "fenvarel")
public class SkulkSensorWardenHandler {
    private static final Logger LOGGER = LogManager.getLogger();

    // Ключи NBT у игрока
    private static final String KEY_SENSOR_TICKS = "fenvarel:skulk_sensor_ticks";
    private static final String KEY_WARDEN_UUID  = "fenvarel:skulk_sensor_warden_uuid";
    private static final String KEY_WARDEN_ALIVE = "fenvarel:skulk_sensor_warden_alive";
    // 600 тиков = 30 секунд
    private static final int SENSOR_SPAWN_DELAY_TICKS = 600;

    /**
     * Пока warden жив, раз в 40 тиков вызываем signalPlayer() и наносим игроку 0.1 урона.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase, only for server players.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (!(player instanceof ServerPlayer sp)) return;

        if (sp.m_9236_().f_46443_) return;
        if (!(sp.m_9236_() instanceof ServerLevel serverLevel)) return;

        CompoundTag data = sp.getPersistentData();
        Inventory inv = sp.m_150109_();

        // Считаем суммарное число SkulkSensorNode в инвентаре
        int sensorCount = countSensors(inv);
        // With no nodes left, all three keys are removed so the cooldown restarts from zero when
        // nodes come back.
        if (sensorCount == 0) {
            // Ничего нет — сбрасываем всё и уходим
            data.m_128473_(KEY_SENSOR_TICKS);
            data.m_128473_(KEY_WARDEN_UUID);
            data.m_128473_(KEY_WARDEN_ALIVE);
            return;
        }

        // Увеличиваем счётчик тиков у игрока
        int ticks = data.m_128451_(KEY_SENSOR_TICKS) + 1;
        data.m_128405_(KEY_SENSOR_TICKS, ticks);

        // Проверяем, есть ли живой warden
        Warden trackedWarden = getTrackedWarden(serverLevel, data);

        // Если warden жив — каждые 40 тиков сигнал и 0.1 урона игроку
        if (trackedWarden != null && trackedWarden.m_6084_()) {
            data.m_128379_(KEY_WARDEN_ALIVE, true);
            if (ticks % 40 == 0) {
                // издаём сигнал
                signalPlayer(serverLevel, sp, trackedWarden);
                // наносим 0.1 damage (без полной смерти сразу)
                sp.m_6469_(serverLevel.m_269111_().m_269425_(), 0.1F);
            }
            return;
        }

        // Если warden нет или он мёртв — спавним нового через команду (не чаще чем раз в SENSOR_SPAWN_DELAY_TICKS)
        data.m_128379_(KEY_WARDEN_ALIVE, false);

        // After 600 ticks without a living tracked warden, a spawn is tried; if the stored UUID
        // still resolves to some entity, nothing spawns and the counter keeps growing.
        if (ticks >= SENSOR_SPAWN_DELAY_TICKS) {
            UUID wardenUUID = data.m_128441_(KEY_WARDEN_UUID)
                    ? data.m_128342_(KEY_WARDEN_UUID)
                    : null;

            // Если UUID нет или такого UUID нет среди сущностей — спавним нового
            if (wardenUUID == null || serverLevel.m_8791_(wardenUUID) == null) {
                spawnWardenWithCommand(serverLevel, sp);
                // The counter is reset even if the spawn failed, so a failed position search waits
                // another full delay.
                data.m_128405_(KEY_SENSOR_TICKS, 0);
            }
        }
    }

    /** Считаем, сколько предметов ModItems.SKULK_SENSOR_NODE лежит в инвентаре игрока */
    private static int countSensors(Inventory inv) {
        int total = 0;
        // Only the main inventory list is counted; the total is the sum of stack sizes, not the
        // number of stacks.
        for (ItemStack stack : inv.f_35974_) {
            if (stack.m_41619_()) continue;
            if (stack.m_150930_(ModItems.SKULK_SENSOR_NODE.get())) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /** Берём сущность из ServerLevel по сохранённому UUID. Если это warden — возвращаем, иначе null. */
    private static Warden getTrackedWarden(ServerLevel serverLevel, CompoundTag data) {
        if (!data.m_128441_(KEY_WARDEN_UUID)) return null;
        UUID wardenUUID = data.m_128342_(KEY_WARDEN_UUID);
        Entity e = serverLevel.m_8791_(wardenUUID);
        if (e instanceof Warden w) {
            return w;
        }
        return null;
    }

    private static void spawnWardenWithCommand(ServerLevel serverLevel, ServerPlayer sp) {
        // Searches a ring 10 to 15 blocks from the player; with no suitable spot nothing is
        // spawned.
        BlockPos spawnPos = findSafePositionAroundPlayer(serverLevel, sp, 10, 15);
        if (spawnPos == null) return;

        double x = spawnPos.m_123341_() + 0.5;
        double y = spawnPos.m_123342_(); 
        double z = spawnPos.m_123343_() + 0.5;
        // Locale.ROOT keeps a dot as the decimal separator so the command parses on any system
        // locale.
        String cmd = String.format(Locale.ROOT, "summon minecraft:warden %.2f %.2f %.2f", x, y, z);

        try {
            // The command runs with the player's source raised to permission level 2, which summon
            // requires.
            var source = sp.m_20203_().m_81325_(2).m_81324_();
            ParseResults<CommandSourceStack> parse = serverLevel.m_7654_().m_129892_().m_82094_().parse(cmd, source);
            int result = serverLevel.m_7654_().m_129892_().m_82094_().execute(parse);

            if (result > 0) {
                // The summon result does not return the entity, so the new warden is found as any
                // warden within 20 blocks that is at most 20 ticks old; the spawn spot can be up to
                // about 16.5 blocks off horizontally and 10 vertically.
                Warden newWarden = findNearestWardenToPlayer(serverLevel, sp);
                if (newWarden != null) {
                    newWarden.getPersistentData().m_128379_("PersistenceRequired", true);
                    AttributeInstance followAttr = newWarden.m_21051_(Attributes.f_22277_);
                    if (followAttr != null) {
                        // Follow range is raised to 100 so the warden keeps tracking the player
                        // from far away.
                        followAttr.m_22100_(100.0);
                    }
                    // Stored on the player so later ticks can look the warden up by UUID.
                    sp.getPersistentData().m_128362_(KEY_WARDEN_UUID, newWarden.m_20148_());
                    sp.getPersistentData().m_128379_(KEY_WARDEN_ALIVE, true);
                    serverLevel.m_6263_(
                            null,
                            newWarden.m_20185_(), newWarden.m_20186_(), newWarden.m_20189_(),
                            SoundEvents.f_215781_,
                            SoundSource.HOSTILE,
                            3.0F, 
                            1.0F
                    );
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Skulk sensor: summoning the warden for {} failed", sp.m_7755_().getString(), e);
        }
    }


    private static Warden findNearestWardenToPlayer(ServerLevel level, ServerPlayer sp) {
        List<? extends Entity> nearby = level.m_143280_(
                EntityType.f_217015_,
                e -> e.m_20280_(sp) < 20.0 * 20.0 && e.f_19797_ <= 20
        );
        for (Entity e : nearby) {
            if (e instanceof Warden w) {
                return w;
            }
        }
        return null;
    }


    private static Warden findNearestWarden(ServerLevel level, ServerPlayer sp, BlockPos spawnPos) {
        List<? extends Entity> nearby = level.m_143280_(
                EntityType.f_217015_,
                e -> e.f_19797_ <= 40
                        && Math.abs(e.m_20185_() - (spawnPos.m_123341_() + 0.5)) < 3.0
                        && Math.abs(e.m_20189_() - (spawnPos.m_123343_() + 0.5)) < 3.0
        );
        for (Entity e : nearby) {
            if (e instanceof Warden w) {
                return w;
            }
        }
        return null;
    }

    private static BlockPos findSafePositionAroundPlayer(ServerLevel level, ServerPlayer sp, int minRadius, int maxRadius) {
        BlockPos playerPos = sp.m_20183_();
        RandomSource rand = level.f_46441_;

        // Up to 40 random tries; each scans a column from 5 above to 10 below the player's height,
        // top down.
        for (int i = 0; i < 40; i++) {
            double angle = rand.m_188500_() * Math.PI * 2;
            double dist = minRadius + rand.m_188500_() * (maxRadius - minRadius);
            int dx = (int) Math.round(Math.cos(angle) * dist);
            int dz = (int) Math.round(Math.sin(angle) * dist);
            BlockPos guess = new BlockPos(playerPos.m_123341_() + dx, playerPos.m_123342_(), playerPos.m_123343_() + dz);

            int baseY = playerPos.m_123342_();
            for (int y = baseY + 5; y >= baseY - 10; y--) {
                BlockPos checkPos = new BlockPos(guess.m_123341_(), y, guess.m_123343_());
                BlockState groundState = level.m_8055_(checkPos);
                BlockState feetState = level.m_8055_(checkPos.m_7494_());
                BlockState headState = level.m_8055_(checkPos.m_6630_(2));

                // Needs a solid block with two air blocks above it, and returns the first air
                // block, so the spawned mob stands on the solid one.
                if (groundState.m_280296_() &&
                        feetState.m_60795_() &&
                        headState.m_60795_()) {
                    return checkPos.m_7494_();
                }
            }
        }
        return null;
    }


    private static void signalPlayer(ServerLevel level, ServerPlayer sp, Warden warden) {
        // Played at the player's position with pitch between 0.8 and 1.0.
        level.m_6263_(
                null,
                sp.m_20185_(),
                sp.m_20186_(),
                sp.m_20189_(),
                SoundEvents.f_144212_,     
                SoundSource.BLOCKS,      
                1.5F,                   
                0.8F + level.f_46441_.m_188501_() * 0.2F  
        );

    }
}
