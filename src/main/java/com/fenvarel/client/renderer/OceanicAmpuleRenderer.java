/*
 * Draws an ampule with the shared ampule model, swapping in the oceanic_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class OceanicAmpuleRenderer extends EmptyAmpuleRenderer {
    public OceanicAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "oceanic_ampule");
    }
}
