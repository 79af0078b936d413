/*
 * Handles a secondary click with a non-empty held stack on a slot whose item passes m_41614_ by
 * appending the poison id to a PoisonEffects string list in that item's tag. Each id may appear at
 * most five times per item. On success a sound plays and, unless the player's m_150110_().f_35937_
 * flag is set, one item is taken from the held stack; the returned boolean reports whether the
 * click was used.
 */
package com.fenvarel.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PoisonInventoryHelper {

    public static boolean onRightClickSlot(ItemStack ampuleStack, Slot slot, ClickAction action, Player player, String poisonId) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        if (ampuleStack.m_41619_()) {
            return false;
        }

        ItemStack targetStack = slot.m_7993_();
        if (!targetStack.m_41614_()) {
            return false;
        }

        if (tryApplyPoison(targetStack, poisonId)) {
            player.m_5496_(SoundEvents.f_11769_, 0.5F, 1.0F);

            if (!player.m_150110_().f_35937_) {
                ampuleStack.m_41774_(1);
            }

            return true;
        }

        return false;
    }

    private static boolean tryApplyPoison(ItemStack food, String poisonId) {
        CompoundTag tag = food.m_41784_();
        String TAG_LIST = "PoisonEffects";

        ListTag list;
        // 9 is the list tag type; an absent or differently typed entry starts a fresh list.
        if (tag.m_128425_(TAG_LIST, 9)) {
            list = tag.m_128437_(TAG_LIST, 8); // 8 is Tag_String
        } else {
            list = new ListTag();
        }

        int count = 0;
        for(int i = 0; i < list.size(); ++i) {
            if (list.m_128778_(i).equals(poisonId)) {
                count++;
            }
        }
        if (count >= 5) {
            return false;
        }

        list.add(StringTag.m_129297_(poisonId));
        tag.m_128365_(TAG_LIST, list);

        return true;
    }
}
