/*
 * Draws an ampule with the shared ampule model, swapping in the ascension_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class AscensionAmpuleRenderer extends EmptyAmpuleRenderer {
    public AscensionAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "ascension_ampule");
    }
}
