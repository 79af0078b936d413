// Stand-in for net.minecraft.world.entity.monster.Endermite: the vanilla endermite (a monster with its base health, attack and speed).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Endermite extends Monster {
    public Endermite(EntityType<? extends Endermite> type, Level level) {
        super(type, level);
        stats(8.0, 2.0, 0.25);
    }
}
