/*
 * Carries an entity ID and five corruption levels and, on arrival, hands them to
 * PoisonerCombatTracker.updateCorruptionData inside enqueued work. The five levels keep one order
 * across both constructors, the wire format and the handler call.
 */
package com.fenvarel.network;

import com.fenvarel.client.PoisonerCombatTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncCorruptionPacket {
    private final int entityId;
    /**
     * One level per stage, from base corruption to the concentrated toxin; no range check is made
     * on any of them here.
     */
    private final int corruption, corruptionConcentrated, corruptionComposed, corruptionToxin, corruptionConcentratedToxin;

    public SyncCorruptionPacket(int entityId, int corruption, int corruptionConcentrated, int corruptionComposed, int corruptionToxin, int corruptionConcentratedToxin) {
        this.entityId = entityId;
        this.corruption = corruption; this.corruptionConcentrated = corruptionConcentrated; this.corruptionComposed = corruptionComposed; this.corruptionToxin = corruptionToxin; this.corruptionConcentratedToxin = corruptionConcentratedToxin;
    }

    /**
     * Fields must be read in the same order toBytes writes them: entity ID, then the five levels.
     */
    public SyncCorruptionPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.corruption = buf.readInt(); this.corruptionConcentrated = buf.readInt(); this.corruptionComposed = buf.readInt(); this.corruptionToxin = buf.readInt(); this.corruptionConcentratedToxin = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        // Writes six ints, 24 bytes, with no length prefix, so the reader must follow the exact
        // layout.
        buf.writeInt(this.corruption); buf.writeInt(this.corruptionConcentrated); buf.writeInt(this.corruptionComposed); buf.writeInt(this.corruptionToxin); buf.writeInt(this.corruptionConcentratedToxin);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            // Arguments go in field order; because all are ints, a swap here would misassign
            // levels without any error.
            PoisonerCombatTracker.updateCorruptionData(this.entityId, this.corruption, this.corruptionConcentrated, this.corruptionComposed, this.corruptionToxin, this.corruptionConcentratedToxin);
        });
        return true;
    }
}
