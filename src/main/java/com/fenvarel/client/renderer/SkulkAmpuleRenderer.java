/*
 * Draws an ampule with the shared ampule model, swapping in the skulk_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class SkulkAmpuleRenderer extends EmptyAmpuleRenderer {
    public SkulkAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "skulk_ampule");
    }
}
