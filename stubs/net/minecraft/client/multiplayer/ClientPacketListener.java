// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: the client's connection; what it sends is handled in-process by the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkRegistry;

public class ClientPacketListener {
    /** send: the server does the action for the client's player (when a server runs). */
    public void m_104955_(ServerboundPlayerActionPacket packet) {
        ServerPlayer player = NetworkRegistry.clientSender.get();
        // Only the offhand swap is acted on here; the real listener sends every packet.
        if (player == null || packet.action != ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) return;
        ItemStack offHand = player.m_21120_(InteractionHand.OFF_HAND);
        player.m_21008_(InteractionHand.OFF_HAND, player.m_21120_(InteractionHand.MAIN_HAND));
        player.m_21008_(InteractionHand.MAIN_HAND, offHand);
    }
}
