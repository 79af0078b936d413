/*
 * Carries one entity ID and one corruption level, and on arrival passes both to
 * PoisonerCombatTracker.updateMobCorruption through enqueued work.
 */
package com.fenvarel.network;

import com.fenvarel.client.PoisonerCombatTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncMobCorruptionPacket {
    private final int entityId;
    private final int corruptionLevel;

    public SyncMobCorruptionPacket(int entityId, int corruptionLevel) {
        this.entityId = entityId;
        this.corruptionLevel = corruptionLevel;
    }

    /**
     * Reads the ID and then the level, the order toBytes writes them; the body is two ints, 8
     * bytes.
     */
    public SyncMobCorruptionPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.corruptionLevel = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.corruptionLevel);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            PoisonerCombatTracker.updateMobCorruption(this.entityId, this.corruptionLevel);
        });
        return true;
    }
}
