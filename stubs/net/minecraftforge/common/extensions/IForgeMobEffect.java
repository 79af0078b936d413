// Stand-in for net.minecraftforge.common.extensions.IForgeMobEffect: Forge additions to MobEffect (curative items).
package net.minecraftforge.common.extensions;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public interface IForgeMobEffect {
    /** Items whose use cures the effect (LivingEntity.curePotionEffects); default the milk bucket. */
    default List<ItemStack> getCurativeItems() {
        List<ItemStack> items = new ArrayList<>();
        items.add(new ItemStack(Items.f_42455_));
        return items;
    }
}
