/*
 * When a ServerPlayer finishes using an item matching Items.f_42437_, the player's
 * Attributes.f_22276_ instance loses every negative modifier whose id is in
 * WITHER_MAX_HEALTH_UUIDS. If at least one is removed, the player gets a chat message and the five
 * wither effects are cleared. If none is removed, the effects stay in place.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WitherRecoveryEvents {

    /**
     * These are the modifier ids eligible for removal. A modifier with any other id, or with a
     * non-negative amount, is never touched.
     */
    private static final List<UUID> WITHER_MAX_HEALTH_UUIDS = List.of(
            UUID.fromString("12345678-1234-5678-9abc-123456789abc"),
            UUID.fromString("87654321-4321-8765-cba9-abcdef012345"),
            UUID.fromString("abcdef01-2345-6789-abcd-ef0123456789"),
            UUID.fromString("fedcba98-7654-3210-fedc-ba9876543210"),
            UUID.fromString("01234567-89ab-cdef-0123-456789abcdef")
    );

    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        ItemStack stack = event.getItem();

        // Проверяем использованный предмет
        if (!stack.m_150930_(Items.f_42437_)) return;

        // The item check runs before the entity check, and any LivingEntity that is not a
        // ServerPlayer is ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Восстанавливаем здоровье
        restoreWitherHealth(player);
    }

    private static void restoreWitherHealth(ServerPlayer player) {
        AttributeInstance maxHealthAttribute = player.m_21051_(Attributes.f_22276_);
        // Returns quietly, with no message and no effect removal, if m_21051_ gives no attribute
        // instance.
        if (maxHealthAttribute == null) {
            return;
        }

        // Only restored decides whether the message and effect clearing happen; totalRestored
        // plays no part in that.
        boolean restored = false;
        double totalRestored = 0.0;

        // Находим все модификаторы Wither которые уменьшают макс здоровье (негативные)
        for (AttributeModifier modifier : maxHealthAttribute.m_22122_()) {
            // Both conditions are required. For example, a listed modifier of -4 is removed and
            // adds 4 to totalRestored, while a listed +2 or an unlisted -4 stays.
            if (modifier.m_22218_() < 0 && WITHER_MAX_HEALTH_UUIDS.contains(modifier.m_22209_())) {
                double currentReduction = modifier.m_22218_();
                double restoredAmount = -currentReduction;
                totalRestored += restoredAmount;

                maxHealthAttribute.m_22120_(modifier.m_22209_());
                restored = true;
            }
        }

        // Сообщение игроку если восстановили здоровье
        if (restored) {
            player.m_213846_(Component.m_237113_("§2You feel healthier"));

            // Убираем все эффекты Wither
            removeWitherEffects(player);
        }
    }

    private static void removeWitherEffects(ServerPlayer player) {
        List<MobEffect> effectsToRemove = List.of(
                ModEffects.WITHER_POISON.get(),
                ModEffects.CONCENTRATED_WITHER_POISON.get(),
                ModEffects.COMPOSED_WITHER_POISON.get(),
                ModEffects.WITHER_TOXIN.get(),
                ModEffects.CONCENTRATED_WITHER_TOXIN.get()
        );

        // m_21195_ is called on each listed effect only when m_21023_ reports that effect as
        // present.
        for (MobEffect effect : effectsToRemove) {
            if (effect != null && player.m_21023_(effect)) {
                player.m_21195_(effect);
            }
        }
    }
}
