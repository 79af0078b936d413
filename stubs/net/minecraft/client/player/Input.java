// Stand-in for net.minecraft.client.player.Input: the local player's movement input, polled from the held movement keys.
package net.minecraft.client.player;

public class Input {
    /** leftImpulse (+ = left), forwardImpulse (+ = forward). */
    public float f_108566_, f_108567_;
    /** jumping. */
    public boolean f_108572_;
    /** Held keys (set by a test or the host); poll() turns them into impulses. */
    public boolean forwardKey, backKey, leftKey, rightKey, jumpKey;

    /** Reads the held keys into the impulses and the jump flag. */
    public void poll() {
        f_108567_ = forwardKey == backKey ? 0.0F : (forwardKey ? 1.0F : -1.0F);
        f_108566_ = leftKey == rightKey ? 0.0F : (leftKey ? 1.0F : -1.0F);
        f_108572_ = jumpKey;
    }
}
