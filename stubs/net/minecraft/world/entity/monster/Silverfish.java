// Stand-in for net.minecraft.world.entity.monster.Silverfish: the vanilla silverfish (a monster with its base health, attack and speed).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Silverfish extends Monster {
    public Silverfish(EntityType<? extends Silverfish> type, Level level) {
        super(type, level);
        stats(8.0, 1.0, 0.25);
    }
}
