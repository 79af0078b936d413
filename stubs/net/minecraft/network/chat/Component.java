// Stand-in for net.minecraft.network.chat.Component: chat text (literal or translatable) with style and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }

    // Stand-in for net.minecraft.network.chat.Component$Serializer: component to JSON text.
    class Serializer {
        /** toJson */
        public static String m_130703_(Component c) { return json(c).toString(); }

        private static JsonObject json(Component c) {
            JsonObject o = new JsonObject();
            if (!(c instanceof MutableComponent m)) {
                o.addProperty("text", c.getString());
                return o;
            }
            if (m.key != null) {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args) {
                        if (a instanceof Component ac) with.add(json(ac)); else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", m.text);
            }
            // Only the colour and the five flags are written, and a flag is never written as
            // false. The real serializer also writes click and hover events, insertion, font, and
            // flags explicitly set to false.
            Style s = m.style;
            if (s.rgb != null) {
                String name = null;
                for (ChatFormatting f : ChatFormatting.values()) {
                    if (s.rgb.equals(f.rgb)) { name = f.name().toLowerCase(); break; }
                }
                o.addProperty("color", name != null ? name : String.format("#%06X", s.rgb));
            }
            if (s.bold) o.addProperty("bold", true);
            if (s.italic) o.addProperty("italic", true);
            if (s.underlined) o.addProperty("underlined", true);
            if (s.strikethrough) o.addProperty("strikethrough", true);
            if (s.obfuscated) o.addProperty("obfuscated", true);
            if (!m.siblings.isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : m.siblings) extra.add(json(sib));
                o.add("extra", extra);
            }
            return o;
        }
    }
}
