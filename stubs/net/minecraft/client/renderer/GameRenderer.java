// Stand-in for net.minecraft.client.renderer.GameRenderer: keeps the outcome of the last frame (camera angles, FOV, hands drawn).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;

public class GameRenderer {
    public float yaw, pitch, roll;
    public double fov;
    /** Hands drawn in the last frame (a canceled RenderHandEvent leaves its hand out). */
    public final List<InteractionHand> hands = new ArrayList<>();
}
