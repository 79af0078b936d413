// Stand-in for net.minecraft.client.renderer.texture.OverlayTexture: the hurt/white overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 0xA0000;
}
