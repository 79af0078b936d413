// Stand-in for net.minecraft.network.chat.Style: immutable text style (colour and format flags).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    /** Plain: colour as 0xRRGGBB (null: none) and format flags. */
    public final Integer rgb;
    public final boolean bold, italic, underlined, strikethrough, obfuscated;

    public Style() { this(null, false, false, false, false, false); }

    private Style(Integer rgb, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.rgb = rgb; this.bold = bold; this.italic = italic; this.underlined = underlined;
        this.strikethrough = strikethrough; this.obfuscated = obfuscated;
    }

    /** withColor(rgb) */
    public Style m_178520_(int color) { return new Style(color & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated); }

    /** Plain: this style with one format or colour applied (RESET clears). */
    public Style with(ChatFormatting f) {
        return switch (f) {
            case RESET -> new Style();
            case BOLD -> new Style(rgb, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> new Style(rgb, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(rgb, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(rgb, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(rgb, bold, italic, underlined, strikethrough, true);
            default -> new Style(f.rgb, bold, italic, underlined, strikethrough, obfuscated);
        };
    }
}
