/*
 * Sets up one network channel and registers its four message types, then offers thin helpers for
 * sending on it. register must run before either send helper, because INSTANCE stays null until
 * then.
 */
package com.fenvarel.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";
    private static int packetId = 0;
    public static SimpleChannel INSTANCE;

    public static void register() {
        // Both acceptance tests compare against PROTOCOL_VERSION, so the two sides connect only
        // when each reports the same value.
        INSTANCE = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("fenvarel", "network"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // IDs come from packetId++ in call order, giving 0 to 3 here; both sides must register the
        // same types in the same order, and a new type belongs at the end to keep the existing
        // IDs.
        INSTANCE.registerMessage(
                packetId++,
                PoisonToggleMessage.class,
                PoisonToggleMessage::encode,
                PoisonToggleMessage::decode,
                PoisonToggleMessage::handle
        );

        INSTANCE.registerMessage(packetId++, SyncCorruptionPacket.class, SyncCorruptionPacket::toBytes, SyncCorruptionPacket::new, SyncCorruptionPacket::handle);
        INSTANCE.registerMessage(packetId++, OceanicJumpPacket.class, OceanicJumpPacket::toBytes, OceanicJumpPacket::new, OceanicJumpPacket::handle);
        INSTANCE.registerMessage(packetId++, SyncMobCorruptionPacket.class, SyncMobCorruptionPacket::toBytes, SyncMobCorruptionPacket::new, SyncMobCorruptionPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.sendTo(message, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * A message with no payload: encode writes nothing and decode returns a fresh instance.
     */
    public static class PoisonToggleMessage {
        public static void encode(PoisonToggleMessage msg, FriendlyByteBuf buf) {}
        public static PoisonToggleMessage decode(FriendlyByteBuf buf) { return new PoisonToggleMessage(); }
        public static void handle(PoisonToggleMessage msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> ctx.getSender());
            ctx.setPacketHandled(true);
        }
    }
}
