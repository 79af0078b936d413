/*
 * Draws an ampule with the shared ampule model, swapping in the infernal_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class InfernalAmpuleRenderer extends EmptyAmpuleRenderer {
    public InfernalAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "infernal_ampule");
    }
}
