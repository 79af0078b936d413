/*
 * Runs on the server at the end of every fifth player tick and makes the strongest infernal effect
 * and the f_19607_ effect cancel each other out. getStrongestInfernal picks the infernal effect,
 * and getInfernalMultiplier weights its remaining seconds. The seconds of f_19607_ are subtracted
 * from that weighted value, and the remainder is turned back into a shorter infernal effect. Then
 * f_19607_ is removed. Both helpers must list the same five effects, because an effect missing
 * from the multiplier table gives 0 and stops the sync.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class InfernalFireSyncEvent {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // f_46443_ is the same client-side flag the other handlers check, so effect edits happen
        // only on the server copy of the player.
        if (player.m_9236_().f_46443_) return;

        // Sincronizar cada 5 ticks
        if (player.f_19797_ % 5 != 0) return;

        // Detectar si tiene algún infernal_poison / concentrated / composed / toxin / concentrated_toxin
        MobEffectInstance infernal = getStrongestInfernal(player);
        if (infernal == null) return;

        // Detectar fire_res
        MobEffectInstance fireRes = player.m_21124_(MobEffects.f_19607_);
        if (fireRes == null) return;

        int infernalTicks = infernal.m_19557_();
        int fireTicks = fireRes.m_19557_();

        if (infernalTicks <= 0 || fireTicks <= 0) return;

        // Convertir a segundos
        int infernalSeconds = (int) Math.ceil(infernalTicks / 20.0);
        // Both durations round up to whole seconds, so a partial second counts in full: 21 ticks
        // becomes 2 seconds, while 20 ticks stays 1.
        int fireSeconds = (int) Math.ceil(fireTicks / 20.0);

        // Multiplicador del infernal
        int multiplier = getInfernalMultiplier(infernal.m_19544_());

        if (multiplier <= 0) return; // seguridad

        // Worked example: 30 seconds of a multiplier-3 effect against 40 seconds of f_19607_ gives
        // 90 - 40 = 50 left over.
        int infernalValue = infernalSeconds * multiplier;

        int resultValue = infernalValue - fireSeconds;

        // ---- CASOS DE SINCRONIZACIÓN ----

        // 1) Ninguno debería estar activo
        if (resultValue <= 0) {
            player.m_21195_(infernal.m_19544_());
            player.m_21195_(MobEffects.f_19607_);
            return;
        }

        // 2) Ajustar infernal según el valor final
        int newInfernalSeconds = resultValue / multiplier;

        // Integer division drops the remainder, so 50 / 3 gives 16 seconds, which is 320 ticks. A
        // remainder smaller than the multiplier, such as 2 with multiplier 3, gives 0, and the
        // infernal effect is removed with nothing in its place.
        if (newInfernalSeconds <= 0) {
            // No alcanza ni para 1 ciclo → quitar infernal
            player.m_21195_(infernal.m_19544_());
        } else {
            int newInfernalTicks = newInfernalSeconds * 20;

            // The old instance is removed first so that a fresh instance with the reduced duration
            // is added in its place; the amplifier and the three flags are copied from the old
            // one.
            player.m_21195_(infernal.m_19544_());
            player.m_7292_(new MobEffectInstance(
                    infernal.m_19544_(),
                    newInfernalTicks,
                    infernal.m_19564_(),
                    infernal.m_19571_(),
                    infernal.m_19572_(),
                    infernal.m_19575_()
            ));
        }

        // Remover fire res si aún existe
        player.m_21195_(MobEffects.f_19607_);
    }

    // ---- UTILIDADES ----

    private static MobEffectInstance getStrongestInfernal(Player player) {

        // All five are looked up, but the order of the returns below sets the priority: the
        // concentrated toxin comes first and the base poison last. The result is null only when
        // none of the five is present.
        MobEffectInstance concToxin = player.m_21124_(ModEffects.CONCENTRATED_INFERNAL_TOXIN.get());
        MobEffectInstance toxin = player.m_21124_(ModEffects.INFERNAL_TOXIN.get());
        MobEffectInstance composed = player.m_21124_(ModEffects.COMPOSED_INFERNAL_POISON.get());
        MobEffectInstance conc = player.m_21124_(ModEffects.CONCENTRATED_INFERNAL_POISON.get());
        MobEffectInstance base = player.m_21124_(ModEffects.INFERNAL_POISON.get());

        if (concToxin != null) return concToxin;
        if (toxin != null) return toxin;
        if (composed != null) return composed;
        if (conc != null) return conc;
        return base; // puede ser null
    }

    private static int getInfernalMultiplier(MobEffect effect) {

        // The ranking matches getStrongestInfernal, from 1 for the base poison to 5 for the
        // concentrated toxin. Any other effect gives 0, which onPlayerTick treats as a reason to
        // do nothing.
        if (effect == ModEffects.INFERNAL_POISON.get()) return 1;
        if (effect == ModEffects.CONCENTRATED_INFERNAL_POISON.get()) return 2;
        if (effect == ModEffects.COMPOSED_INFERNAL_POISON.get()) return 3;
        if (effect == ModEffects.INFERNAL_TOXIN.get()) return 4;
        if (effect == ModEffects.CONCENTRATED_INFERNAL_TOXIN.get()) return 5;

        return 0; // No debería suceder
    }
}
