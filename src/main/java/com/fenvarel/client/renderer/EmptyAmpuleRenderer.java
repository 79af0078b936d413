/*
 * Renders thrown ampules through one shared baked model and varies only the texture. Each subclass
 * passes a name to the protected constructor. That constructor bakes the model from
 * EmptyAmpuleModel.LAYER_LOCATION and builds a fenvarel texture path from the name. The public
 * constructor uses the name empty_ampule. At render time the texture getter feeds the render type,
 * so overriding that getter changes what is drawn.
 */
package com.fenvarel.client.renderer;

import com.fenvarel.client.model.EmptyAmpuleModel;
import com.fenvarel.entity.projectile.EmptyAmpuleProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a thrown ampule with the model baked from EmptyAmpuleModel's registered layer; each filled
 * ampule's renderer only names its own texture.
 */
public class EmptyAmpuleRenderer extends EntityRenderer<EmptyAmpuleProjectile> {
    private final EmptyAmpuleModel model;
    private final ResourceLocation texture;

    public EmptyAmpuleRenderer(EntityRendererProvider.Context context) {
        // The plain renderer follows the same path rule, so its file is
        // textures/entity/empty_ampule.png.
        this(context, "empty_ampule");
    }

    /**
     * The name becomes the file name, e.g. "poison_ampule" gives
     * fenvarel:textures/entity/poison_ampule.png, the path ClientTest expects to see drawn.
     */
    protected EmptyAmpuleRenderer(EntityRendererProvider.Context context, String name) {
        super(context);
        this.model = new EmptyAmpuleModel(context.m_174023_(EmptyAmpuleModel.LAYER_LOCATION));
        this.texture = new ResourceLocation("fenvarel", "textures/entity/" + name + ".png");
    }

    @Override
    public void m_7392_(EmptyAmpuleProjectile entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The model is drawn first with a constant overlay; the base class's rendering follows
        // after it.
        model.renderToBuffer(poseStack, buffer.m_6299_(RenderType.m_110458_(m_5478_(entity))), packedLight, OverlayTexture.f_118083_);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EmptyAmpuleProjectile entity) {
        return texture;
    }
}
