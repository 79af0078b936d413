// Stand-in for net.minecraft.network.protocol.game.ServerboundPlayerActionPacket: a player action the client asks the server to do.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class ServerboundPlayerActionPacket {
    public final Action action;

    /** The position and face say where a block action happens; the hand swap has none. */
    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction) {
        // Position and face are dropped; Minecraft's packet keeps both.
        this.action = action;
    }

    // Stand-in for net.minecraft.network.protocol.game.ServerboundPlayerActionPacket$Action: the actions the mod sends.
    public enum Action { SWAP_ITEM_WITH_OFFHAND }
}
