// Stand-in for com.mojang.blaze3d.pipeline.RenderTarget: a framebuffer that is only named and counted.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width, height;
    /** How many times the target was bound for writing. */
    public int writeBinds;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void m_83947_(boolean setViewport) {
        writeBinds++;
    }
}
