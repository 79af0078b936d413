// Stand-in for com.mojang.blaze3d.platform.Window: the game window's framebuffer and GUI-scaled sizes.
package com.mojang.blaze3d.platform;

public class Window {
    public int width = 854, height = 480, guiScale = 2;

    public int m_85441_() { return width; }

    public int m_85442_() { return height; }

    public int m_85445_() { return (int) Math.ceil(width / (double) guiScale); }

    public int m_85446_() { return (int) Math.ceil(height / (double) guiScale); }
}
