// Stand-in for net.minecraft.world.entity.monster.Ravager: the vanilla ravager (a monster with its base health, attack and speed).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Ravager extends Monster {
    public Ravager(EntityType<? extends Ravager> type, Level level) {
        super(type, level);
        stats(100.0, 12.0, 0.3);
    }
}
