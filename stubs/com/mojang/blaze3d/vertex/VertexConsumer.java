// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer: where a model's geometry goes; here it only counts boxes.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** Plain internal: a model part hands over this many boxes. */
    void boxes(int count);
}
