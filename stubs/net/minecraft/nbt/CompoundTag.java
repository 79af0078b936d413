// Stand-in for net.minecraft.nbt.CompoundTag: an NBT map from keys to tags with typed getters (defaults when absent).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /** Plain: the entries, in insertion order. */
    public final Map<String, Tag> entries = new LinkedHashMap<>();

    public CompoundTag() {}

    /** A number or int array stored under a key (byte 1, int 3, long 4, float 5, double 6, int[] 11). */
    private record Value(int type, Object v) implements Tag {
        @Override public Tag m_6426_() { return v instanceof int[] a ? new Value(type, a.clone()) : this; }
        @Override public String toString() {
            switch (type) {
                case 1: return v + "b";
                case 4: return v + "L";
                case 5: return v + "f";
                case 6: return v + "d";
                case 11: {
                    StringBuilder b = new StringBuilder("[I;");
                    int[] a = (int[]) v;
                    for (int i = 0; i < a.length; i++) b.append(i > 0 ? "," : "").append(a[i]);
                    return b.append(']').toString();
                }
                default: return String.valueOf(v);
            }
        }
    }

    private Number num(String key) {
        return entries.get(key) instanceof Value val && val.v instanceof Number n ? n : 0;
    }

    // ---- writers
    /** put */
    public Tag m_128365_(String key, Tag value) { return entries.put(key, value); }
    /** putInt */
    public void m_128405_(String key, int v) { entries.put(key, new Value(3, v)); }
    /** putLong */
    public void m_128356_(String key, long v) { entries.put(key, new Value(4, v)); }
    /** putFloat */
    public void m_128350_(String key, float v) { entries.put(key, new Value(5, v)); }
    /** putDouble */
    public void m_128347_(String key, double v) { entries.put(key, new Value(6, v)); }
    /** putBoolean (a byte) */
    public void m_128379_(String key, boolean v) { entries.put(key, new Value(1, (byte) (v ? 1 : 0))); }
    /** putString */
    public void m_128359_(String key, String v) { entries.put(key, StringTag.m_129297_(v)); }
    /** putUUID (an int array of four) */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        entries.put(key, new Value(11, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }
    /** remove */
    public void m_128473_(String key) { entries.remove(key); }

    // ---- readers
    /** contains(key) */
    public boolean m_128441_(String key) { return entries.containsKey(key); }
    /** contains(key, type); 99 means any number */
    public boolean m_128425_(String key, int type) {
        Tag t = entries.get(key);
        if (t == null) return false;
        return t.type() == type || (type == 99 && t.type() >= 1 && t.type() <= 6);
    }
    /** getInt, 0 if absent */
    public int m_128451_(String key) { return num(key).intValue(); }
    /** getLong, 0 if absent */
    public long m_128454_(String key) { return num(key).longValue(); }
    /** getDouble, 0 if absent */
    public double m_128459_(String key) { return num(key).doubleValue(); }
    /** getBoolean, false if absent */
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    /** getString, "" if absent */
    public String m_128461_(String key) { return entries.get(key) instanceof StringTag s ? s.str : ""; }
    /** getUUID; throws if absent, as the host */
    public UUID m_128342_(String key) {
        if (!(entries.get(key) instanceof Value val && val.v instanceof int[] a && a.length == 4))
            throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }
    /** getCompound: the stored compound, or a new empty one (not stored) */
    public CompoundTag m_128469_(String key) { return entries.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList: the stored list when its elements are of that type (or it is empty), else a new empty list */
    public ListTag m_128437_(String key, int elementType) {
        if (entries.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elementType)) return l;
        return new ListTag();
    }

    @Override public int type() { return 10; }
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        entries.forEach((k, v) -> copy.entries.put(k, v.m_6426_()));
        return copy;
    }

    /** SNBT text, e.g. {a:1,b:"x",c:[I;1,2,3,4]}. */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> e : entries.entrySet()) {
            if (!first) b.append(',');
            first = false;
            String k = e.getKey();
            b.append(PLAIN_KEY.matcher(k).matches() ? k : Tag.quote(k)).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }
}
