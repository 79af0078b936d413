/*
 * Handles a payload-free packet by giving the sending player a very short jump effect when they
 * have CRIPPLED or any oceanic stage. The work runs inside enqueueWork, and the sender is read
 * from the context there; with no sender, nothing happens.
 */
package com.fenvarel.network;

import com.fenvarel.effect.ModEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.network.NetworkEvent;

public class OceanicJumpPacket {

    public OceanicJumpPacket() {}

    /**
     * Carries no data: this constructor reads nothing and toBytes writes nothing, so both sides
     * agree on an empty body.
     */
    public OceanicJumpPacket(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                if (player.m_21023_(ModEffects.CRIPPLED.get())) {
                    // Jump boost level 150 (amplifier 149, as the ascension ray uses to take jumping
                    // away) for 3 ticks, with no particles or icon, so it lasts only as long as
                    // repeated requests keep coming.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 3, 149, false, false, false));
                } else if (hasOceanicEffect(player)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 3, 149, false, false, false));
                }
            }
        });
        // Returns true right after queuing the work, before the effect is applied.
        return true;
    }

    private boolean hasOceanicEffect(ServerPlayer player) {
        // True when any of the five oceanic stages is present; the order of checks does not change
        // the result.
        return player.m_21023_(ModEffects.OCEANIC_POISON.get()) ||
                player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get()) ||
                player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get()) ||
                player.m_21023_(ModEffects.OCEANIC_TOXIN.get()) ||
                player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get());
    }
}
