/*
 * Draws an ampule with the shared ampule model, swapping in the hallucinogen_ampule.png texture.
 */
package com.fenvarel.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class HallucinogenAmpuleRenderer extends EmptyAmpuleRenderer {
    public HallucinogenAmpuleRenderer(EntityRendererProvider.Context context) {
        super(context, "hallucinogen_ampule");
    }
}
