// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl: the server's side of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final MinecraftServer server;
    /** connection */
    public final Connection f_9742_;
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.player = player;
    }

    /** teleport: puts the player at the position with the given view angles (the client takes them). */
    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        // Only moves the player; Minecraft also sends the client a position packet.
        player.m_7678_(x, y, z, yaw, pitch);
    }
}
