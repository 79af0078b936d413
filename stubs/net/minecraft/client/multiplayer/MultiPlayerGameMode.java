// Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode: the local player's game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    public GameType mode = GameType.SURVIVAL;

    public GameType m_105295_() {
        return mode;
    }
}
