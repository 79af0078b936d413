/*
 * Defines the ampule's one-part mesh and holds the baked part that the ampule renderers draw.
 * createBodyLayer builds the definition that is registered under LAYER_LOCATION. A renderer later
 * bakes a ModelPart from that location and passes it to the constructor. renderToBuffer then draws
 * that whole part with the caller's pose, buffer, light and overlay.
 */
package com.fenvarel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The thrown ampule: one small vial-shaped box. Every ampule renderer draws this model with its own
 * texture.
 */
public class EmptyAmpuleModel {
    /**
     * Shared key for the mesh: EmptyAmpuleRenderer bakes its part from this location, so every
     * ampule renderer draws the same geometry and differs only in texture.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("fenvarel", "empty_ampule"), "main");

    private final ModelPart root;

    public EmptyAmpuleModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // "ampule" is the mesh's only named part; the constructor receives the part baked from the
        // whole mesh, so renderToBuffer draws it through root.
        mesh.m_171576_().m_171599_("ampule",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1.5F, -3.0F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        root.m_104301_(poseStack, buffer, packedLight, packedOverlay);
    }
}
