/*
 * Intercepts pickups of bottles carrying the fenvarel:oceanic_air_bottle tag, cancels the normal
 * pickup and removes the item entity. It then raises the air value of the first active effect in a
 * fixed order, reading that effect's persistent key or falling back to m_20146_(). The new value
 * is written to both m_20301_ and that key, which the effect handlers then treat as their stored
 * air.
 */
package com.fenvarel.effect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OxygenBottlePickupHandler {
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemEntity itemEntity = event.getItem();
        ItemStack stack = itemEntity.m_32055_();
        if (!stack.m_150930_(Items.f_42590_)) return;
        if (!stack.m_41782_()) return;
        if (!stack.m_41783_().m_128471_("fenvarel:oceanic_air_bottle")) return;

        // Cancelling keeps the bottle out of the inventory, and removing the entity stops it from
        // being offered for pickup again.
        event.setCanceled(true);
        itemEntity.m_146870_();

        int storedAir = player.m_20146_();
        String airKeyUsed = null;

        // Only the first matching effect in this order is updated; if none is active, airKeyUsed
        // stays null and only m_20301_ changes.
        if (player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_TOXIN.get())) {
            airKeyUsed = "fenvarel:concentrated_oceanic_toxin_air";
            storedAir = player.getPersistentData().m_128441_(airKeyUsed) ? player.getPersistentData().m_128451_(airKeyUsed) : player.m_20146_();
        } else if (player.m_21023_(ModEffects.OCEANIC_TOXIN.get())) {
            airKeyUsed = "fenvarel:oceanic_toxin_air";
            storedAir = player.getPersistentData().m_128441_(airKeyUsed) ? player.getPersistentData().m_128451_(airKeyUsed) : player.m_20146_();
        } else if (player.m_21023_(ModEffects.COMPOSED_OCEANIC_POISON.get())) {
            airKeyUsed = "fenvarel:composed_oceanic_air";
            storedAir = player.getPersistentData().m_128441_(airKeyUsed) ? player.getPersistentData().m_128451_(airKeyUsed) : player.m_20146_();
        } else if (player.m_21023_(ModEffects.CONCENTRATED_OCEANIC_POISON.get())) {
            airKeyUsed = "fenvarel:concentrated_oceanic_air";
            storedAir = player.getPersistentData().m_128441_(airKeyUsed) ? player.getPersistentData().m_128451_(airKeyUsed) : player.m_20146_();
        } else if (player.m_21023_(ModEffects.OCEANIC_POISON.get())) {
            airKeyUsed = "fenvarel:oceanic_air";
            storedAir = player.getPersistentData().m_128441_(airKeyUsed) ? player.getPersistentData().m_128451_(airKeyUsed) : player.m_20146_();
        }

        // Higher pitch when the bottle rescued a nearly empty air supply
        float pitch = storedAir < 5 ? 1.5F : 1.2F;

        // Very low air, including negative values from the oceanic toxin drain, jumps to 25;
        // otherwise 20 is added up to 300, for example 3 becomes 25, 100 becomes 120 and 290
        // becomes 300.
        if (storedAir < 5) {
            storedAir = 25;
        } else {
            storedAir += 20;
            storedAir = Math.min(storedAir, 300);
        }


        player.m_20301_(storedAir);
        if (airKeyUsed != null) player.getPersistentData().m_128405_(airKeyUsed, storedAir);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11771_, SoundSource.PLAYERS, 0.7F, pitch);

    }
}
