// Stand-in for net.minecraft.world.entity.ai.util.LandRandomPos: a random nearby spot a land mob can stand in.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    /** getPos: up to 10 tries of a random offset within horizontal/vertical range whose block is free (not solid, not water). */
    public static Vec3 m_148488_(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        BlockPos origin = mob.m_20183_();
        for (int i = 0; i < 10; i++) {
            BlockPos pos = origin.m_7918_(random.m_188503_(2 * horizontal + 1) - horizontal,
                    random.m_188503_(2 * vertical + 1) - vertical, random.m_188503_(2 * horizontal + 1) - horizontal);
            if (level.m_8055_(pos).m_60795_() && !level.m_8055_(pos).m_60713_(Blocks.f_49990_)) {
                return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            }
        }
        return null;
    }
}
