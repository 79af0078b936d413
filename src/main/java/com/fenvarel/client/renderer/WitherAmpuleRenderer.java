/*
 * Draws an ampule with the shared ampule model, swapping in the wither_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class WitherAmpuleRenderer extends EmptyAmpuleRenderer {
    public WitherAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "wither_ampule");
    }
}
