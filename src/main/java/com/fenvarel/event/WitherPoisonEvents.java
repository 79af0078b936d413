/*
 * Server-side handlers for five wither effects from ModEffects. While a player has any of them,
 * each hand stack matching Items.f_42455_ becomes a new WITHERED_MILK_BUCKET stack on every tick.
 * Heals are scaled by one poison-tier factor and then by one toxin-tier factor.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;
import com.fenvarel.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WitherPoisonEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, so the work runs once per tick, and only for ServerPlayer
        // entities.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Проверяем, есть ли яд на игроке
        if (hasAnyWitherEffect(player)) {
            // Заменяем молоко в руках
            replaceMilkBucket(player);
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Уменьшаем исцеление на 10%, если игрок отравлен
        if (player.m_21023_(ModEffects.WITHER_POISON.get())) {
            event.setAmount(event.getAmount() * 0.9f);

        } else if (safeHasEffect(player, ModEffects.CONCENTRATED_WITHER_POISON.get())) {
            event.setAmount(event.getAmount() * 0.75f);

        } else if (safeHasEffect(player, ModEffects.COMPOSED_WITHER_POISON.get())) {
            event.setAmount(event.getAmount() * 0.5f);
        }

        if (safeHasEffect(player, ModEffects.WITHER_TOXIN.get())) {
            event.setAmount(event.getAmount() * 0.35f);

        } else if (safeHasEffect(player, ModEffects.CONCENTRATED_WITHER_TOXIN.get())) {
            event.setAmount(event.getAmount() * 0.2f);
        }
    }

    /**
     * The || chain stops at the first effect found, so later lookups are skipped once one matches.
     */
    private static boolean hasAnyWitherEffect(ServerPlayer player) {
        return player.m_21023_(ModEffects.WITHER_POISON.get()) ||
                safeHasEffect(player, ModEffects.CONCENTRATED_WITHER_POISON.get()) ||
                safeHasEffect(player, ModEffects.COMPOSED_WITHER_POISON.get()) ||
                safeHasEffect(player, ModEffects.WITHER_TOXIN.get()) ||
                safeHasEffect(player, ModEffects.CONCENTRATED_WITHER_TOXIN.get());
    }

    /**
     * Returns false for a null effect, and turns any Exception thrown by m_21023_ into false
     * instead of letting it leave the event handler.
     */
    private static boolean safeHasEffect(ServerPlayer player, MobEffect effect) {
        try {
            return effect != null && player.m_21023_(effect);
        } catch (Exception e) {
            return false;
        }
    }

    private static void replaceMilkBucket(ServerPlayer player) {
        // Walks both InteractionHand values, so both hands can be swapped in the same tick; a
        // stack that does not match is left untouched.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_150930_(Items.f_42455_)) {
                // Создаём отравленное молоко
                ItemStack witheredMilk = new ItemStack(ModItems.WITHERED_MILK_BUCKET.get());

                player.m_21008_(hand, witheredMilk);
            }
        }
    }
}
