// Stand-in for net.minecraft.client.resources.sounds.SoundInstance: a sound about to be played, named by its location.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundInstance {
    public final ResourceLocation location;

    public SoundInstance(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
