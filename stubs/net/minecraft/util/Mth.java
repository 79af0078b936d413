// Stand-in for net.minecraft.util.Mth: small maths helpers.
package net.minecraft.util;

/**
 * sin and cos call Math exactly, unlike the game's Mth, which reads them from a precomputed table.
 */
public class Mth {
    /** clamp(double) */
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    /** clamp(float) */
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    /** sin */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    /** cos */
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    /** floor */
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    /** ceil */
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
}
