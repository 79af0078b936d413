package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.LinkedList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Counts down registered pearls once per server tick, then teleports each owner to their pearl.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EnderpearlTimerManager {

    private static final String LOG_PREFIX = "[FenvaRel][EnderpearlTimer] ";

    // Tag para los TextDisplay del timer
    public static final String TIMER_TAG = "FenvaRelEnderTimer";

    /** Entrada que representa una Enderpearl con timer activo */
    private static class Entry {
        public final LivingEntity owner;
        public final Entity pearl;  // Entity (padre) para soportar cualquier tipo de Enderpearl
        public final Display.TextDisplay text;
        public int ticksLeft;

        public Entry(LivingEntity owner, Entity pearl, Display.TextDisplay text, int ticksLeft) {
            this.owner = owner;
            this.pearl = pearl;
            this.text = text;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * Shared static state. It is changed only from server tick handlers and the add call.
     */
    private static final List<Entry> ACTIVE = new LinkedList<>();

    /**
     * Registra una Enderpearl con su TextDisplay y tiempo de delay.
     * El timer se decrementa automáticamente en cada server tick.
     *
     * @param owner Entidad que será teletransportada a la Enderpearl
     * @param pearl Enderpearl estática (acepta cualquier Entity)
     * @param text  TextDisplay flotante
     * @param delayTicks Duración en ticks (2 segundos = 40 ticks)
     */
    public static void add(LivingEntity owner, Entity pearl, Display.TextDisplay text, int delayTicks) {
        ACTIVE.add(new Entry(owner, pearl, text, delayTicks));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only once per tick, at END; START is skipped.
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE.isEmpty()) return;

        // Iterates over a copy so that additions during the loop cannot break iteration.
        List<Entry> snapshot = List.copyOf(ACTIVE);
        List<Entry> toRemove = new LinkedList<>();

        for (Entry e : snapshot) {
            // If the pearl, owner or text is gone, or the level is not a server level, the entry
            // is dropped and any remaining text is discarded.
            if (!(e.pearl.m_9236_() instanceof ServerLevel level) || e.pearl.m_213877_() || e.owner.m_213877_() || e.text.m_213877_()) {
                if (!e.text.m_213877_()) e.text.m_146870_();
                toRemove.add(e);
                continue;
            }

            e.ticksLeft--;

            // Sincronizar posición del texto con la Enderpearl
            double x = e.pearl.m_20185_();
            // The text floats 0.8 above the pearl, matching the offset used when it was created.
            double y = e.pearl.m_20186_() + 0.8;
            double z = e.pearl.m_20189_();
            e.text.m_6034_(x, y, z);

            // Actualizar texto con formato "X.Xs"
            double secs = Math.max(0, e.ticksLeft) / 20.0;
            Component comp = Component.m_237113_("§d" + String.format("%.1f", secs) + "§fs");
            CompoundTag tag = e.text.m_20240_(new CompoundTag());
            tag.m_128359_("text", Component.Serializer.m_130703_(comp));
            e.text.m_20258_(tag);

            // Timer expirado: teletransportar y remover
            if (e.ticksLeft <= 0) {
                // Efectos de teletransporte (ender pearl estándar)
                level.m_6263_(null, x, y, z,
                        SoundEvents.f_11852_, SoundSource.NEUTRAL, 1f, 1.2f);
                level.m_8767_(ParticleTypes.f_123760_,
                        x, y, z,
                        40, 0.5, 0.5, 0.5, 0.2);

                // Teletransportar al owner
                e.owner.m_6021_(x, y, z);
                // Clearing invulnerability ticks lets the 2.0 damage below apply even right after
                // another hit.
                e.owner.f_19802_ = 0;
                e.owner.m_6469_(e.owner.m_269291_().m_269425_(), 2.0f);

                // Aplicar efectos según el tipo de efecto activo
                if (e.owner.m_21023_(ModEffects.CONCENTRATED_ENDER_TOXIN.get())) {
                    // CONCENTRATED ENDER TOXIN: efectos más fuertes
                    e.owner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 500, 2, false, true));
                    // Duration is 1 tick, so this effect is applied only for a single tick.
                    e.owner.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 1, 0, false, true));
                    e.owner.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 400, 0, false, true));
                } else if (e.owner.m_21023_(ModEffects.ENDER_TOXIN.get())) {
                    // ENDER TOXIN: efecto más leve
                    e.owner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1, false, true));
                }

                // Remover entidades
                if (!e.pearl.m_213877_()) e.pearl.m_146870_();
                if (!e.text.m_213877_()) e.text.m_146870_();

                toRemove.add(e);
            }
        }

        if (!toRemove.isEmpty()) {
            // Removed after the loop so that the list being iterated is never modified mid-loop.
            ACTIVE.removeAll(toRemove);
        }
    }

    /**
     * Crea un TextDisplay para representar el tiempo de delay de una Enderpearl.
     *
     * @param level El nivel del servidor donde se creará la entidad
     * @param pearl La Enderpearl a la que seguirá (acepta cualquier Entity)
     * @param delayTicks Duración del delay en ticks (40 = 2 segundos)
     * @return TextDisplay creado y registrado, listo para añadir a EnderpearlTimerManager
     */
    public static Display.TextDisplay createTextDisplay(ServerLevel level, Entity pearl, int delayTicks) {
        // Creating the entity can return null; callers must skip registration in that case.
        Display.TextDisplay text = EntityType.f_268607_.m_20615_(level);
        if (text == null) {
            return null;
        }

        double x = pearl.m_20185_();
        double y = pearl.m_20186_() + 0.8;
        double z = pearl.m_20189_();
        text.m_6034_(x, y, z);
        // Gravity is off so the display stays where it is placed each tick.
        text.m_20340_(false);
        // The tag lets timer displays be found later by tag.
        text.m_20049_(TIMER_TAG); // Tag para identificación

        // For example, 400 ticks shows "20.0s".
        double secs = delayTicks / 20.0;
        Component comp = Component.m_237113_("§d" + String.format("%.1f", secs) + "§fs");
        CompoundTag tag = text.m_20240_(new CompoundTag());
        tag.m_128359_("text", Component.Serializer.m_130703_(comp));
        tag.m_128405_("background", 0); // Sin fondo (transparente)
        tag.m_128359_("billboard", "center");
        tag.m_128350_("scale", 2.5F);

        text.m_20258_(tag);
        level.m_7967_(text);

        return text;
    }

    /** Limpieza de todas las Enderpearls y textos activos */
    public static void clearAll() {
        // Discards entities still present and empties the list. Owners are not teleported.
        for (Entry e : ACTIVE) {
            if (!e.pearl.m_213877_()) e.pearl.m_146870_();
            if (!e.text.m_213877_()) e.text.m_146870_();
        }
        ACTIVE.clear();
        System.out.println(LOG_PREFIX + "Limpieza de Enderpearls completada.");
    }
}
