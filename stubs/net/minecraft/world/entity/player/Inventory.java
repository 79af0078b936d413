// Stand-in for net.minecraft.world.entity.player.Inventory: 36 main slots (0-8 hotbar), 4 armour (36-39: feet, legs, chest, head), off hand (40), selected slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** Selected hotbar slot (0-8). */
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    private List<List<ItemStack>> lists() {
        return List.of(f_35974_, armor, f_35976_);
    }

    /** getContainerSize */
    public int m_6643_() {
        return 41;
    }

    /** getItem: 0-35 main, 36-39 armour, 40 off hand. */
    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> list : lists()) {
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : ItemStack.f_41583_;
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> list : lists()) {
            if (slot < list.size()) {
                if (slot >= 0) list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** Plain internal: the stack in the selected hotbar slot. */
    public ItemStack selectedStack() {
        return f_35974_.get(selected);
    }

    /**
     * add: tops up stacks of the same item and tag (selected slot, off hand, then main slots), then fills empty main slots.
     * The stack shrinks by what went in; true when anything went in.
     */
    public boolean m_36054_(ItemStack stack) {
        // Vanilla gives an instabuild player an emptied stack and true when nothing fits. This
        // stub does not.
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int[] order = new int[37];
        order[0] = selected;
        order[1] = 40;
        for (int i = 0, k = 2; i < 36; i++) if (i != selected) order[k++] = i;
        for (int slot : order) {
            ItemStack in = m_8020_(slot);
            if (in.m_41619_() || in.m_41720_() != stack.m_41720_() || !java.util.Objects.equals(String.valueOf(in.m_41783_()), String.valueOf(stack.m_41783_()))) continue;
            int move = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
            if (move <= 0) continue;
            in.m_41769_(move);
            stack.m_41774_(move);
            if (stack.m_41619_()) return true;
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            int move = Math.min(stack.m_41613_(), stack.m_41741_());
            ItemStack put = stack.m_41777_();
            put.m_41764_(move);
            f_35974_.set(i, put);
            stack.m_41774_(move);
        }
        return stack.m_41613_() < before;
    }

    /** dropAll: every stack is dropped around the player and its slot emptied. */
    public void m_36071_() {
        for (List<ItemStack> list : lists()) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (stack.m_41619_()) continue;
                player.m_7197_(stack, true, false);
                list.set(i, ItemStack.f_41583_);
            }
        }
    }
}
