// Stand-in for net.minecraft.client.Options: the game options the mod reads.
package net.minecraft.client;

public class Options {
    /** hideGui: F1 hides the HUD. */
    public boolean f_92062_;
    /** Field of view in degrees (70 by default). */
    public double fov = 70.0;
}
