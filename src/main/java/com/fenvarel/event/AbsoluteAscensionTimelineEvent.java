/*
 * Counts, on the server, how many ticks an entity has carried ABSOLUTE_ASCENSION, keeping the
 * count in the entity's persistent data so it carries from tick to tick, and drops the count as
 * soon as the effect is gone. Players get a countdown message with a sound once per second, and on
 * exactly tick 400 the entity gets two twenty-second effects and AscensionRayEvent.startRay begins
 * the ray phase, which that class then runs.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class AbsoluteAscensionTimelineEvent {

    private static final String KEY_ABSOLUTE_TICKS = "fenvarel:absolute_ticks";
    private static final int TARGET_TICKS = 400;

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Client-side copies are skipped so the counter advances once per tick, on the server
        // only.
        if (entity.m_9236_().f_46443_) return;

        if (!entity.m_21023_(ModEffects.ABSOLUTE_ASCENSION.get())) {
            if (entity.getPersistentData().m_128441_(KEY_ABSOLUTE_TICKS)) {
                // Dropping the key means a later dose starts counting from zero again.
                entity.getPersistentData().m_128473_(KEY_ABSOLUTE_TICKS);
            }
            return;
        }

        // A missing key reads as 0, so the first tick with the effect stores 1.
        int ticks = entity.getPersistentData().m_128451_(KEY_ABSOLUTE_TICKS);
        ticks++;
        entity.getPersistentData().m_128405_(KEY_ABSOLUTE_TICKS, ticks);

        if (entity instanceof ServerPlayer player) {
            if (ticks < TARGET_TICKS && ticks % 20 == 0) {
                // Integer division: at tick 360 this gives (400-360)/20 = 2 and shows "2s"; at
                // tick 380 it gives 1, which picks the final message.
                int secondsLeft = (TARGET_TICKS - ticks) / 20;
                Component message;
                if (secondsLeft <= 1) {
                    message = Component.m_237113_("heaven is here!")
                            .m_130938_(s -> s.m_178520_(0xFFF2B2));
                } else {
                    message = Component.m_237113_("heaven is coming (" + secondsLeft + "s)")
                            .m_130938_(s -> s.m_178520_(0xFFF2B2));
                }
                player.m_5661_(message, true);

                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_144224_, SoundSource.MASTER, 10.0F, 2.0F);
            }
        }

        // Equality fires once, because ticks keep climbing past 400 while the effect lasts.
        if (ticks == TARGET_TICKS) {
            // 20 * 20 is 400 ticks; amplifiers 9 and 149 are levels 10 and 150, and the flags mark
            // both as ambient, without particles or icon.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 20, 9, true, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 20 * 20, 149, true, false, false));

            AscensionRayEvent.startRay(entity);
        }
    }
}
