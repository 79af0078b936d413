// Stand-in for net.minecraftforge.network.simple.SimpleChannel: indexed messages, encoded to a FriendlyByteBuf, decoded and handled in-process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                              BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    /** Internal: the channel id. */
    public final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byClass = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        Codec<MSG> codec = new Codec<>(index, encoder, decoder, messageConsumer);
        byClass.put(messageType, codec);
        byIndex.put(index, codec);
    }

    /** Client to server: handled with the client's player on the server as sender (when a server runs). */
    public <MSG> void sendToServer(MSG message) {
        if (MinecraftServer.current == null) return;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, NetworkRegistry.clientSender.get());
    }

    public <MSG> void sendTo(MSG message, Connection manager, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
        } else if (NetworkRegistry.clientRunning) {
            deliver(message, direction, null);
        }
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        // The target's entity and players are ignored: every client-bound message goes to the one
        // in-process client, where Forge sends only to the players the target selects.
        sendTo(message, null, target.getDirection());
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender) {
        Codec<MSG> codec = (Codec<MSG>) byClass.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(codec.index());
        codec.encoder().accept(message, buf);
        Codec<MSG> received = (Codec<MSG>) byIndex.get(buf.readInt());
        MSG decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs at once on the sending thread, not on a network thread as in Forge.
        received.handler().accept(decoded, () -> context);
    }
}
