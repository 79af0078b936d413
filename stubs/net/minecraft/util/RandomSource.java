// Stand-in for net.minecraft.util.RandomSource: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextDouble in [0,1) */
    double m_188500_();
    /** nextFloat in [0,1) */
    float m_188501_();
    /** nextInt(bound) in [0,bound) */
    int m_188503_(int bound);

    /** Plain: a source seeded with seed (java.util.Random underneath). */
    static RandomSource of(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public double m_188500_() { return r.nextDouble(); }
            @Override public float m_188501_() { return r.nextFloat(); }
            @Override public int m_188503_(int bound) { return r.nextInt(bound); }
        };
    }
}
