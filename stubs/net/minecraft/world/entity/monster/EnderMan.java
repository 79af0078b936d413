// Stand-in for net.minecraft.world.entity.monster.EnderMan: the vanilla enderman (a monster with its base health, attack and speed).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
        stats(40.0, 7.0, 0.3);
    }
}
