// Stand-in for net.minecraft.client.player.LocalPlayer: the client's own player; each tick it polls its movement input and fires MovementInputUpdateEvent.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends Player {
    public final Input input = new Input();

    /** A player named name in the level at 0,64,0 (offline-mode UUID). */
    public LocalPlayer(ClientLevel level, String name) {
        super(level, new BlockPos(0, 64, 0), 0.0F,
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    /** tick: polls the movement input, lets MovementInputUpdateEvent edit it, then the player tick. */
    @Override
    public void m_8119_() {
        input.poll();
        // Posted from tick here; the real player posts it from aiStep.
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        super.m_8119_();
    }
}
