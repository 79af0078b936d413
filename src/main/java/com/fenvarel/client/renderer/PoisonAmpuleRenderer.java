/*
 * Draws an ampule with the shared ampule model, swapping in the poison_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class PoisonAmpuleRenderer extends EmptyAmpuleRenderer {
    public PoisonAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "poison_ampule");
    }
}
