// Stand-in for com.mojang.blaze3d.platform.InputConstants: GLFW key codes and input kinds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_V = 86;

    public enum Type { KEYSYM }
}
