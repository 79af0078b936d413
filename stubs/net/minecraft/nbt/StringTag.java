// Stand-in for net.minecraft.nbt.StringTag: an NBT string.
package net.minecraft.nbt;

public class StringTag implements Tag {
    /** Plain: the text. */
    public final String str;

    /**
     * No null check, unlike Minecraft, which rejects null.
     */
    private StringTag(String s) { this.str = s; }

    /** valueOf */
    public static StringTag m_129297_(String s) { return new StringTag(s); }

    @Override public int type() { return 8; }
    @Override public StringTag m_6426_() { return this; }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.str.equals(str); }
    @Override public int hashCode() { return str.hashCode(); }
    @Override public String toString() { return Tag.quote(str); }
}
