// Stand-in for net.minecraft.client.gui.Font: measures text (6 px a glyph, colour codes skipped) and records world text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import org.joml.Matrix4f;

public class Font {
    /** Text drawn in the world through drawInBatch, in order. */
    public final List<String> drawn = new ArrayList<>();

    public int m_92852_(FormattedText text) {
        return text instanceof Component c ? textWidth(c.getString()) : 0;
    }

    /** Width of a plain string: 6 px a glyph; a § and the code after it take none. */
    public int textWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7') { i++; continue; }
            // Every glyph counts 6 px here; the real Font uses each glyph's own width.
            w += 6;
        }
        return w;
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int bgColor, int packedLight) {
        String s = text.getString();
        drawn.add(s);
        return (int) x + textWidth(s);
    }

    public enum DisplayMode { NORMAL }
}
