// Stand-in for net.minecraft.client.renderer.MultiBufferSource: vertex buffer source, passed through only.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
