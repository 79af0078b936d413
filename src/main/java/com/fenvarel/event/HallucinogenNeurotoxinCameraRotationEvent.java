package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * EVENTO PARA VOLTEAR LA CÁMARA AL RECIBIR DAÑO CON HALLUCINOGEN NEUROTOXIN
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HallucinogenNeurotoxinCameraRotationEvent {

    /**
     * Shared random source, also used on the server thread.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Limited to server players, because only they have a connection for pushing the new
        // rotation.
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            
            // Si tiene Hallucinogen Neurotoxin, voltear la cámara aleatoriamente
            if (player.m_21023_(ModEffects.HALLUCINOGEN_NEUROTOXIN.get())) {
                // Yaw is in the range 0 to 360. Pitch is in the range -90 to 90, covering straight
                // up to straight down.
                float randomYaw = RANDOM.nextFloat() * 360.0F;  // Rotación horizontal aleatoria
                float randomPitch = (RANDOM.nextFloat() * 180.0F) - 90.0F;  // Rotación vertical aleatoria
                
                // The rotation is set on the server first, and then the teleport packet at the
                // current position makes the client take it.
                player.m_146926_(randomPitch);
                player.m_146922_(randomYaw);
                
                // Sincronizar la rotación con el cliente
                player.f_8906_.m_9774_(
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    randomYaw,
                    randomPitch
                );
            }
        }
    }
}
