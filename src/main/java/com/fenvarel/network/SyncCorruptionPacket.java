package com.fenvarel.network;

import com.fenvarel.client.PoisonerCombatTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sends five corruption values for one entity to the client tracker.
 */
public class SyncCorruptionPacket {
    private final int entityId;
    private final int c0, c1, c2, c3, c4;

    public SyncCorruptionPacket(int entityId, int c0, int c1, int c2, int c3, int c4) {
        this.entityId = entityId;
        this.c0 = c0; this.c1 = c1; this.c2 = c2; this.c3 = c3; this.c4 = c4;
    }

    /**
     * Fields must be read in the same order toBytes writes them: entity ID, then c0 to c4.
     */
    public SyncCorruptionPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.c0 = buf.readInt(); this.c1 = buf.readInt(); this.c2 = buf.readInt(); this.c3 = buf.readInt(); this.c4 = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.c0); buf.writeInt(this.c1); buf.writeInt(this.c2); buf.writeInt(this.c3); buf.writeInt(this.c4);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // The update runs on the main thread, not the network thread.
        ctx.enqueueWork(() -> {
            PoisonerCombatTracker.updateCorruptionData(this.entityId, this.c0, this.c1, this.c2, this.c3, this.c4);
        });
        return true;
    }
}
