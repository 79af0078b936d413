package com.fenvarel.client;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.network.NetworkHandler;
import com.fenvarel.network.OceanicJumpPacket;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT)
public class OceanicInputHandler {
    private static int lastJumpPacketTick = 0;

    @SubscribeEvent
    public static void onInputUpdate(MovementInputUpdateEvent event) {
        if (!(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }

        if (!event.getInput().f_108572_) {
            return;
        }

        // 100 is a third of the normal maximum air of 300.
        boolean oceanicCondition = player.m_20146_() < 100 && hasOceanicEffect(player);
        boolean crippledCondition = player.m_21023_(ModEffects.CRIPPLED.get());

        if (oceanicCondition || crippledCondition) {
            // Local jump is cancelled and the server packet stands in for it.
            event.getInput().f_108572_ = false;

            // At most one packet every 10 ticks while jump is held; the counter is shared by all
            // local players, so a tick count below it comes from a new player object (respawn or
            // dimension change) and sends at once.
            if (player.f_19797_ - lastJumpPacketTick >= 10 || player.f_19797_ < lastJumpPacketTick) {
                NetworkHandler.sendToServer(new OceanicJumpPacket());
                lastJumpPacketTick = player.f_19797_;
            }
        }
    }

    private static boolean hasOceanicEffect(LocalPlayer player) {
        return player.m_21023_(ModEffects.OCEANIC_POISON.get()) ||
               player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get()) ||
               player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get()) ||
               player.m_21023_(ModEffects.OCEANIC_TOXIN.get()) ||
               player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get());
    }
}
