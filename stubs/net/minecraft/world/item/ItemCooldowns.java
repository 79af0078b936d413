// Stand-in for net.minecraft.world.item.ItemCooldowns: a player's per-item cooldowns, counted down by tick().
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /** Ticks left per item. */
    public final Map<Item, Integer> remaining = new HashMap<>();

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return remaining.getOrDefault(item, 0) > 0;
    }

    /** addCooldown: 0 ticks (or less) leaves the item free. */
    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) remaining.put(item, ticks);
        else remaining.remove(item);
    }

    /** Internal: one tick passes (the owning player calls this every tick). */
    public void tick() {
        remaining.replaceAll((item, left) -> left - 1);
        remaining.values().removeIf(left -> left <= 0);
    }
}
