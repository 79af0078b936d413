/*
 * When a living entity carrying CONCENTRATED_ENDER_POISON is hurt in a ServerLevel, a 5% roll
 * spawns a gravity-free ConcentratedEnderpearlEntity, built with the victim, at a random point 5
 * to 10 blocks away horizontally. Its height comes from a downward scan of that column for a
 * standing spot. The sound plays under SoundSource.NEUTRAL. EnderpearlTimerManager creates a text
 * display and tracks it with the victim and pearl for 200 ticks.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConcentratedEnderPoisonDamageEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        LivingEntity victim = event.getEntity();

        if (!victim.m_21023_(ModEffects.CONCENTRATED_ENDER_POISON.get())) return;

        // 5% de chance de déclencher l'effet
        int randomChance = victim.m_217043_().m_188503_(100);
        // The roll comes after the effect check, so only affected entities draw from their random
        // source.
        if (randomChance >= 5) return; // 5% de chance (0-4)

        if (victim.m_9236_() instanceof ServerLevel serverLevel) {
            // Calculer une position à distance X (5-10 blocs)
            double distance = 5 + victim.m_217043_().m_188500_() * 5;
            // Example: distance and angle draws of 0.5 each give 7.5 blocks at angle π, so spawnX
            // is the victim's X minus 7.5 and spawnZ stays about the same.
            double angle = victim.m_217043_().m_188500_() * Math.PI * 2;
            double spawnX = victim.m_20185_() + Math.cos(angle) * distance;
            double spawnZ = victim.m_20189_() + Math.sin(angle) * distance;

            // Trouver une position safe verticale
            BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos(Mth.m_14107_(spawnX), (int) victim.m_20186_(), Mth.m_14107_(spawnZ));
            // If the scan finds no match, the pearl keeps the victim's own Y, which may leave it
            // inside terrain or in the air.
            double finalSpawnY = victim.m_20186_();

            // Chercher du sol avec un espace de 2 blocs au-dessus
            for (int y = (int) victim.m_20186_() + 5; y >= (int) victim.m_20186_() - 10; y--) {
                // The checks read the height set here. The loop tries 16 rows, from five above the
                // victim's truncated Y down to ten below, and takes the highest match.
                checkPos.m_142448_(y);
                if (serverLevel.m_8055_(checkPos).m_280296_() &&
                        serverLevel.m_8055_(checkPos.m_7494_()).m_60795_() &&
                        serverLevel.m_8055_(checkPos.m_6630_(2)).m_60795_()) {
                    // Example: a victim at Y 64.7 scans from 69 down to 54; ground at 63 with air
                    // at 64 and 65 gives a spawn height of 66.5.
                    finalSpawnY = y + 3.5;
                    break;
                }
            }

            // Son au point d'apparition du projectile
            serverLevel.m_6263_(null, spawnX, finalSpawnY, spawnZ,
                    SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.8f, 1.2f);

            // Créer le projectile
            ConcentratedEnderpearlEntity enderpearl = new ConcentratedEnderpearlEntity(serverLevel, victim);
            enderpearl.m_6034_(spawnX, finalSpawnY, spawnZ);
            enderpearl.m_20242_(true); // Sans gravité

            // Spawn le projectile
            serverLevel.m_7967_(enderpearl);

            // Créer l'affichage du timer pour l'enderpearl
            int maxTicks = 200; // 10 secondes
            // When the display comes back null, the spawned pearl still exists but is never added
            // to the manager.
            Display.TextDisplay textDisplay = EnderpearlTimerManager.createTextDisplay(serverLevel, enderpearl, maxTicks);
            if (textDisplay != null) {
                EnderpearlTimerManager.add(victim, enderpearl, textDisplay, maxTicks);
            }
        }
    }
}
