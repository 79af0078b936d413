/*
 * Turns an empty-bucket use beside a closed 2x3 frame in the heaven_wasteland dimension into
 * portal blocks ten server ticks later. The bucket handler looks for a frame along the X axis,
 * then the Z axis, and adds a PendingPortal to a static list. The server tick handler counts each
 * entry down and fills that frame's interior when the count reaches zero.
 */
package com.fenvarel.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PortalWaterActivationEvent {

    /**
     * Shared by both handlers. Nothing stops the same frame from being queued twice, so repeated
     * bucket uses fill it again.
     */
    private static final List<PendingPortal> PENDING_PORTALS = new ArrayList<>();

    @SubscribeEvent
    public static void onBucketUse(FillBucketEvent event) {
        // 仅响应空桶
        if (event.getEmptyBucket().m_41720_() != Items.f_42447_) return;

        Level level = event.getLevel();
        if (level.f_46443_) return;

        // 检查维度
        if (!level.m_46472_().m_135782_().toString().equals("fenvarel:heaven_wasteland")) return;

        // 在被点击方块的相邻位置检查框架
        if (event.getTarget().m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult hit = (BlockHitResult) event.getTarget();
            // The search starts at the block touching the clicked face, not at the clicked block.
            // A hit that is not a block hit queues nothing.
            BlockPos targetPos = hit.m_82425_().m_121945_(hit.m_82434_());

            scheduleActivation(level, targetPos);
        }
    }

    /**
     * An X-aligned frame wins when both axes fit. If neither axis finds a frame, nothing is
     * queued.
     */
    private static void scheduleActivation(Level level, BlockPos pos) {
        if (findStartPos(level, pos, Direction.Axis.X) != null) {
            PENDING_PORTALS.add(new PendingPortal(level, findStartPos(level, pos, Direction.Axis.X), Direction.Axis.X, 10));
        } else if (findStartPos(level, pos, Direction.Axis.Z) != null) {
            PENDING_PORTALS.add(new PendingPortal(level, findStartPos(level, pos, Direction.Axis.Z), Direction.Axis.Z, 10));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // An entry made with 10 reaches 0 on the tenth END-phase tick, which fills the interior,
        // and removeIf then drops it.
        PENDING_PORTALS.removeIf(pending -> {
            pending.ticks--;
            if (pending.ticks <= 0) {
                fillPortal(pending.level, pending.startPos, pending.axis);
                return true;
            }
            return false;
        });
    }

    // 查找黑曜石框架
    private static BlockPos findStartPos(Level level, BlockPos pos, Direction.Axis axis) {
        // The start is the lower corner of the interior. Offsets of -1 to 0 along the axis and -2
        // to 0 vertically let pos be any of the six interior cells; for example, the upper far
        // cell gives start = pos + (-1, -2). The first candidate that passes is returned.
        for (int xOff = -1; xOff <= 0; xOff++) {
            for (int yOff = -2; yOff <= 0; yOff++) {
                BlockPos startPos = axis == Direction.Axis.X ? pos.m_7918_(xOff, yOff, 0) : pos.m_7918_(0, yOff, xOff);
                if (checkFrame(level, startPos, axis)) return startPos;
            }
        }
        return null;
    }

    private static boolean checkFrame(Level level, BlockPos start, Direction.Axis axis) {
        for (int y = -1; y <= 3; y++) {
            for (int x = -1; x <= 2; x++) {
                // Only the ten ring blocks around the 2x3 interior must be the frame block, with
                // the corners skipped. Interior cells are visited but never tested.
                boolean edge = (y == -1 || y == 3 || x == -1 || x == 2);
                if (y == -1 || y == 3) {
                    if (x == -1 || x == 2) continue;
                }
                BlockPos p = axis == Direction.Axis.X ? start.m_7918_(x, y, 0) : start.m_7918_(0, y, x);
                if (edge && !level.m_8055_(p).m_60713_(Blocks.f_50080_)) return false;
            }
        }
        return true;
    }

    private static void fillPortal(Level level, BlockPos start, Direction.Axis axis) {
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 3; y++) {
                BlockPos p = axis == Direction.Axis.X ? start.m_7918_(x, y, 0) : start.m_7918_(0, y, x);
                // Flag 3 updates neighbours and sends the change to clients.
                level.m_7731_(p, Blocks.f_50142_.m_49966_().m_61124_(NetherPortalBlock.f_54904_, axis), 3);
            }
        }
    }

    private static class PendingPortal {
        Level level;
        BlockPos startPos;
        Direction.Axis axis;
        int ticks;
        PendingPortal(Level level, BlockPos startPos, Direction.Axis axis, int ticks) { this.level = level; this.startPos = startPos; this.axis = axis; this.ticks = ticks; }
    }
}
