// Stand-in for net.minecraftforge.event.entity.living.LivingEntityUseItemEvent: item use events (Finish: an eat/drink completed).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;
    private int duration;

    public LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, int duration) {
        super(entity);
        this.item = item;
        this.duration = duration;
    }

    public ItemStack getItem() {
        return item;
    }

    public static class Finish extends LivingEntityUseItemEvent {
        /**
         * Lacks Forge's setResultStack, so listeners cannot replace the result.
         */
        private ItemStack result;

        public Finish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
            super(entity, item, duration);
            this.result = result;
        }

        /** The stack left in the hand after use (read back by the poster). */
        public ItemStack getResultStack() {
            return result;
        }
    }
}
