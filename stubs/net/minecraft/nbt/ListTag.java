// Stand-in for net.minecraft.nbt.ListTag: an NBT list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public ListTag() {}

    /** getString(index): the string at index, "" if absent or not a string. */
    public String m_128778_(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof StringTag s ? s.str : "";
    }

    /** Plain: type id of the elements (0 when empty). */
    public int elementType() { return items.isEmpty() ? 0 : items.get(0).type(); }

    @Override public Tag get(int i) { return items.get(i); }
    @Override public Tag set(int i, Tag t) { return items.set(i, t); }
    /**
     * Any element type is accepted; Minecraft's ListTag throws on a mismatched element type.
     */
    @Override public void add(int i, Tag t) { items.add(i, t); }
    @Override public Tag remove(int i) { return items.remove(i); }
    @Override public int size() { return items.size(); }

    @Override public int type() { return 9; }
    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.items.add(t.m_6426_());
        return copy;
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) b.append(i > 0 ? "," : "").append(items.get(i));
        return b.append(']').toString();
    }
}
