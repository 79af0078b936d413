// Stand-in for net.minecraft.client.particle.TextureSheetParticle: a quad particle showing one sprite of its sprite set.
package net.minecraft.client.particle;

import java.util.List;
import java.util.Random;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    private static final Random RANDOM = new Random();
    /** The sprite shown (null until one is picked). */
    public ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** pickSprite: a random sprite of the set. */
    public void m_108335_(SpriteSet set) {
        List<ResourceLocation> sprites = set.sprites();
        if (!sprites.isEmpty()) sprite = sprites.get(RANDOM.nextInt(sprites.size()));
    }
}
