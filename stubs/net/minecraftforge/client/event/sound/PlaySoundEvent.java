// Stand-in for net.minecraftforge.client.event.sound.PlaySoundEvent: FORGE-bus event before a client sound plays (not cancelable; setSound(null) mutes it).
package net.minecraftforge.client.event.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {
    private final String name;
    /** The sound that will play (null: none). */
    public SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
        this.name = Minecraft.split(sound.location)[1];
    }

    /** Path of the sound's location, e.g. entity.player.hurt. */
    public String getName() { return name; }

    public void setSound(SoundInstance sound) { this.sound = sound; }
}
