// Stand-in for net.minecraft.client.model.geom.builders.CubeListBuilder: the boxes of a model part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** Plain internal: each box as {u, v, x, y, z, width, height, depth}. */
    final List<float[]> boxes = new ArrayList<>();
    private int u, v;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        boxes.add(new float[] {u, v, x, y, z, width, height, depth});
        return this;
    }
}
