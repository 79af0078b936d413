/*
 * Clears certain blocks around entities that travel directly between fenvarel:heaven_wasteland and
 * the Nether, in either direction. On departure the origin area is cleared at once. When a player
 * arrives, a task in the static TASKS list clears the arrival area 40 server ticks later, counted
 * down at the end of each server tick. All clearing goes through executeDestruction, which scans a
 * fixed cube.
 */
package com.fenvarel.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PortalDestructionEvent {

    private static final String HEAVEN_DIM = "fenvarel:heaven_wasteland";
    private static final String NETHER_DIM = "minecraft:the_nether";

    /**
     * Pending delayed clears, shared across all levels. Only the server tick handler removes
     * entries.
     */
    private static final List<DestructionTask> TASKS = new ArrayList<>();

    private static class DestructionTask {
        BlockPos pos;
        int ticksLeft;
        ServerLevel level;
        DestructionTask(BlockPos pos, int delay, ServerLevel level) {
            this.pos = pos;
            this.ticksLeft = delay;
            this.level = level;
        }
    }

    @SubscribeEvent
    public static void onStartTravel(EntityTravelToDimensionEvent event) {
        // Skips when the entity's level is not a ServerLevel, so nothing runs on the client.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel originLevel)) return;

        String originName = originLevel.m_46472_().m_135782_().toString();
        String targetName = event.getDimension().m_135782_().toString();

        if (isHeavenNetherLink(originName, targetName)) {
            executeDestruction(originLevel, event.getEntity().m_20183_());
        }
    }

    @SubscribeEvent
    public static void onArrive(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel targetLevel)) return;

        String originName = event.getFrom().m_135782_().toString();
        String targetName = targetLevel.m_46472_().m_135782_().toString();

        if (isHeavenNetherLink(originName, targetName)) {
            // Queued only from this player event, using the player's position on arrival.
            TASKS.add(new DestructionTask(event.getEntity().m_20183_(), 40, targetLevel));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Each task loses one tick per server tick and runs once it reaches 0, so a delay of 40
        // fires on the 40th tick after queueing. removeIf drops it in that same pass.
        TASKS.removeIf(task -> {
            task.ticksLeft--;
            if (task.ticksLeft <= 0) {
                executeDestruction(task.level, task.pos);
                return true;
            }
            return false;
        });
    }

    private static boolean isHeavenNetherLink(String dimA, String dimB) {
        return (dimA.equals(HEAVEN_DIM) && dimB.equals(NETHER_DIM)) ||
                (dimA.equals(NETHER_DIM) && dimB.equals(HEAVEN_DIM));
    }

    // Clears portal and obsidian blocks in a cube around the given position
    private static void executeDestruction(ServerLevel level, BlockPos center) {
        // Radius 7 spans a cube of 15 × 15 × 15, which is 3375 positions, each read once.
        int r = 7;
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-r, -r, -r), center.m_7918_(r, r, r))) {
            BlockState state = level.m_8055_(p);
            if (state.m_60713_(Blocks.f_50142_) || state.m_60713_(Blocks.f_50080_)) {
                // Matching blocks are replaced with the default state of Blocks.f_50016_, and all
                // other blocks are left untouched.
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }
}
