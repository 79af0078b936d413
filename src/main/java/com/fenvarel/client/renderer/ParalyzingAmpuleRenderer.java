/*
 * Draws an ampule with the shared ampule model, swapping in the paralyzing_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class ParalyzingAmpuleRenderer extends EmptyAmpuleRenderer {
    public ParalyzingAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "paralyzing_ampule");
    }
}
