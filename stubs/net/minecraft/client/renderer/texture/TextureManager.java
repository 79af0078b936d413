// Stand-in for net.minecraft.client.renderer.texture.TextureManager: textures are only named, so it holds nothing.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
