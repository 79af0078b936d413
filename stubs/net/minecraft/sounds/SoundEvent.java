// Stand-in for net.minecraft.sounds.SoundEvent: a sound id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    /** Plain: the sound's id. */
    public final ResourceLocation soundId;

    public SoundEvent(ResourceLocation id) { this.soundId = id; }

    @Override public String toString() { return soundId.toString(); }
}
