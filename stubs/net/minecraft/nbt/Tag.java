// Stand-in for net.minecraft.nbt.Tag: an NBT value with a type id and SNBT text (toString).
package net.minecraft.nbt;

public interface Tag {
    /** Plain: the NBT type id (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
    int type();

    /** copy: a deep copy. */
    Tag m_6426_();

    /** Plain: SNBT quoting of a string. */
    static String quote(String s) {
        // Always double quotes, unlike Minecraft, which may pick single quotes.
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }
}
