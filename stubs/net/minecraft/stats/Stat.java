// Stand-in for net.minecraft.stats.Stat: one statistic (a stat type applied to a value).
package net.minecraft.stats;

public class Stat<T> {
    public final StatType<T> type;
    public final T value;

    public Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return type.name + ":" + value;
    }
}
