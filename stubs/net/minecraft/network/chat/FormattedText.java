// Stand-in for net.minecraft.network.chat.FormattedText: text that renders to a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
