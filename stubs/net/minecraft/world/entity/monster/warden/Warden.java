// Stand-in for net.minecraft.world.entity.monster.warden.Warden: the vanilla warden (a monster with its base health, attack and speed).
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
        stats(500.0, 30.0, 0.3);
    }
}
