/*
 * Runs on the server at the end of each player tick. When a player has f_19608_ and any of the
 * five oceanic effects together, it sets the player's air to 300, stores that value in persistent
 * data under a key chosen by the highest-ranked oceanic effect present, and removes f_19608_. So
 * f_19608_ lasts no longer than the first tick end at which it coexists with an oceanic effect.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class OceanicWaterBreathingSyncEvent {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // --- Si no tiene water breathing → no aplicamos nada ---
        if (!player.m_21023_(MobEffects.f_19608_)) return;

        // --- Ninguno de los tóxicos oceánicos ---
        if (!player.m_21023_(ModEffects.OCEANIC_TOXIN.get())
                && !player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())
                && !player.m_21023_(ModEffects.OCEANIC_POISON.get())
                && !player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())
                && !player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get()))
            return;

        // -------------------------------------------------------------------
        // APLICAR AIR MÁXIMO DIRECTAMENTE SI CORRESPONDE
        // -------------------------------------------------------------------
            setCurrentOceanicAir(player, 300);

            // Quitar water breathing
            player.m_21195_(MobEffects.f_19608_);
    }

    /**
     * value is clamped to the range 0 to 300: -5 becomes 0 and 400 becomes 300. The order
     * concentrated toxin, toxin, composed, concentrated, base picks one key, so with several
     * effects present only the top one's stored value is written.
     */
    private static void setCurrentOceanicAir(ServerPlayer player, int value) {
        int maxAir = 300;
        if (value < 0) value = 0;
        if (value > maxAir) value = maxAir;

        // The clamped value goes to m_20301_ before the key is written, so both hold the same
        // number.
        player.m_20301_(value);
        if(player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())){
            player.getPersistentData().m_128405_("fenvarel:concentrated_oceanic_toxin_air", value);
        }else if(player.m_21023_(ModEffects.OCEANIC_TOXIN.get())){
            player.getPersistentData().m_128405_("fenvarel:oceanic_toxin_air", value);
        }else if (player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get())){
            player.getPersistentData().m_128405_("fenvarel:composed_oceanic_air", value);
        } else if (player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())) {
            player.getPersistentData().m_128405_("fenvarel:concentrated_oceanic_air", value);
        }else if(player.m_21023_(ModEffects.OCEANIC_POISON.get())){
            player.getPersistentData().m_128405_("fenvarel:oceanic_air", value);
        }
    }
}
