// Stand-in for net.minecraft.world.entity.animal.Dolphin: the vanilla dolphin (a water animal with its base health, attack and speed).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Dolphin extends WaterAnimal {
    public Dolphin(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
        stats(10.0, 3.0, 1.2);
    }
}
