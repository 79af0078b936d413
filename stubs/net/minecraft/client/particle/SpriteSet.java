// Stand-in for net.minecraft.client.particle.SpriteSet: the sprites a particle type lists in particles/<id>.json.
package net.minecraft.client.particle;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    /** The sprite ids, in file order. */
    List<ResourceLocation> sprites();
}
