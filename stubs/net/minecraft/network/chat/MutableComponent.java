// Stand-in for net.minecraft.network.chat.MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** Plain: literal text (null when translatable), translation key and args, style, appended siblings. */
    public final String text;
    public final String key;
    public final Object[] args;
    public Style style = new Style();
    public final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /** withStyle(UnaryOperator<Style>) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.with(f); return this; }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) style = style.with(f);
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }

    /** Own text (a translatable renders its key, then its args separated by spaces), then the siblings'. */
    @Override public String getString() {
        StringBuilder b = new StringBuilder();
        if (key == null) b.append(text);
        else {
            // Key then space-separated args; Minecraft renders the translated string with the args
            // substituted into it.
            b.append(key);
            for (Object a : args) b.append(' ').append(a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override public String toString() { return getString(); }
}
