package com.fenvarel.event;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs on the Forge event bus once per server tick; the counter is static, so it is shared across
 * all levels and survives only as long as the class is loaded.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HeavenSaturationEvent {

    private static int tickCounter = 0;
    /**
     * At 20 ticks per second, 2000 ticks is 100 seconds between applications.
     */
    private static final int TICK_INTERVAL = 2000; // 100 segundos
    private static final int EFFECT_DURATION = 200; // 10 segundos de efecto

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Solo ejecutamos al final del tick
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;

        if (tickCounter >= TICK_INTERVAL) {
            // Reset before applying so the next application is a full interval away, even if the
            // loop below throws.
            tickCounter = 0;

            // Obtenemos el servidor actual a través del evento
            // Esto nos da todos los niveles (dimensiones) cargados
            event.getServer().m_129785_().forEach(level -> {
                
                // Verificamos que sea tu dimensión específica
                if (level.m_46472_().m_135782_().toString().equals("fenvarel:heaven_wasteland")) {
                    
                    // Aplicamos el efecto a cada jugador en esta dimensión
                    level.m_6907_().forEach(player -> {
                        // Duration 200 is shorter than the 2000-tick interval, so the effect
                        // lapses for about 90 seconds between pulses.
                        player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19618_, 
                            EFFECT_DURATION, 
                            0,      // Nivel 1
                            true,   // Ambiente
                            true    // Partículas visibles
                        ));
                    });
                }
            });
        }
    }
}
