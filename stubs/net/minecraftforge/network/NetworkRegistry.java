// Stand-in for net.minecraftforge.network.NetworkRegistry: creates channels; knows whether a client is running to receive messages.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** Internal: set true by the client stand-in while a client runs; messages to the client are dropped otherwise. */
    public static boolean clientRunning;
    /**
     * Internal: the server-side player that messages sent by the client come from (Context.getSender()); by default the
     * first player of MinecraftServer.current, or null. The client stand-in or a test may replace it.
     */
    public static Supplier<ServerPlayer> clientSender = () -> {
        MinecraftServer server = MinecraftServer.current;
        if (server == null) return null;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        return players.isEmpty() ? null : players.get(0);
    };

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // Only the channel's own version is checked, at creation. Forge tests the remote side's
        // version when connecting.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        }
        return new SimpleChannel(name);
    }
}
