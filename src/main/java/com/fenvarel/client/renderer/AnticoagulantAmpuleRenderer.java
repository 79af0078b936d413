/*
 * Draws an ampule with the shared ampule model, swapping in the anticoagulant_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class AnticoagulantAmpuleRenderer extends EmptyAmpuleRenderer {
    public AnticoagulantAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "anticoagulant_ampule");
    }
}
