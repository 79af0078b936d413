// Stand-in for net.minecraft.network.Connection: a player's connection (in-process; no wire).
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    /** Plain: the player at the other end (null for none). */
    public ServerPlayer player;

    public Connection() {}
    public Connection(ServerPlayer player) { this.player = player; }
}
