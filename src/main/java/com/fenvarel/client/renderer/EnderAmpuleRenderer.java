/*
 * Draws an ampule with the shared ampule model, swapping in the ender_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class EnderAmpuleRenderer extends EmptyAmpuleRenderer {
    public EnderAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "ender_ampule");
    }
}
