// Stand-in for net.minecraft.client.model.geom.ModelPart: a baked model part: its boxes and children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;

public class ModelPart {
    public final List<float[]> cubes;
    public final Map<String, ModelPart> children;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** render: hands each box to the buffer; nothing reaches a screen. */
    public void m_104301_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        // Pose, light and overlay are ignored here, unlike the real render.
        buffer.boxes(cubes.size());
        for (ModelPart child : children.values()) child.m_104301_(poseStack, buffer, packedLight, packedOverlay);
    }
}
