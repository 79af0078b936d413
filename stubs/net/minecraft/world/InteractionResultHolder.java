// Stand-in for net.minecraft.world.InteractionResultHolder: an interaction outcome with its object (the used stack).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    /** Plain: the outcome and the object. */
    public final InteractionResult outcome;
    public final T value;

    public InteractionResultHolder(InteractionResult outcome, T value) { this.outcome = outcome; this.value = value; }

    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T v) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, v); }
    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T v) { return new InteractionResultHolder<>(InteractionResult.CONSUME, v); }
    /** fail */
    public static <T> InteractionResultHolder<T> m_19100_(T v) { return new InteractionResultHolder<>(InteractionResult.FAIL, v); }
}
