// Stand-in for net.minecraft.client.gui.GuiGraphics: records what the HUD draws (texture, position, size, colour, text).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** One drawing call. kind is "blit", "fill", "text" or "overlay" (a vanilla overlay drawing itself). */
    public static final class Drawn {
        public final String kind;
        public final ResourceLocation texture;
        public final int x, y, width, height;
        public final float u, v;
        public final int color;
        public final String text;

        public Drawn(String kind, ResourceLocation texture, int x, int y, int width, int height, float u, float v, int color, String text) {
            this.kind = kind;
            this.texture = texture;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.u = u;
            this.v = v;
            this.color = color;
            this.text = text;
        }

        @Override
        public String toString() {
            return kind + "(" + (texture != null ? texture + " " : "") + x + "," + y + " " + width + "x" + height
                    + " uv " + u + "," + v + " #" + Integer.toHexString(color) + (text != null ? " '" + text + "'" : "") + ")";
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int w = font.textWidth(text);
        // The text is only recorded, not drawn, with the stub font's width and a fixed height of
        // 9.
        drawn.add(new Drawn("text", null, x, y, w, 9, 0, 0, color, text));
        return x + w + (shadow ? 1 : 0);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        // The call is only recorded, with the colour fixed at opaque white, and texWidth and
        // texHeight are ignored. The real blit draws the region and uses those sizes to turn u and
        // v into texture coordinates.
        drawn.add(new Drawn("blit", TextureManager.drawn(texture), x, y, width, height, u, v, 0xFFFFFFFF, null));
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280163_(texture, x, y, u, v, width, height, 256, 256);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(new Drawn("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), 0, 0, argb, null));
    }

    /** Records that a vanilla HUD overlay drew itself (the stand-in draws no real vanilla HUD). */
    public void overlay(String id) {
        drawn.add(new Drawn("overlay", null, 0, 0, 0, 0, 0, 0, 0, id));
    }
}
