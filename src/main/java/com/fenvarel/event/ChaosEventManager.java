/*
 * Runs one server-wide chaos sequence for a single player. startChaosSequence records where the
 * player stands, rolls five event ids from 1 to 8 (repeats allowed) and runs the first at once.
 * onServerTick then counts down a 100-tick delay and calls executeNextEvent, which sends the next
 * id to one of eight event methods, clears the player's ChaosEnderpearlEntity pearls and resets
 * the delay. All of this shares the static activeSequence. Once it is marked completed,
 * returnToOriginalPosition sends the player back to the starting level and position and clears it.
 */
package com.fenvarel.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ChaosEventManager {
    
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Random RANDOM = new Random();
    private static final DustParticleOptions RED_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.2f, 0.2f), 1.5f);
    
    /**
     * Per-run state: the player is swapped for the live object each tick, and level is the
     * starting level used by most teleports and by the final return.
     */
    private static class ChaosSequence {
        ServerPlayer player;
        ServerLevel level;
        Vec3 originalPos;
        List<Integer> events = new ArrayList<>();
        int currentEvent = 0;
        int delayTimer = 0;
        boolean completed = false;
        
        ChaosSequence(ServerPlayer player, ServerLevel level, Vec3 originalPos) {
            this.player = player;
            this.level = level;
            this.originalPos = originalPos;
        }
    }
    
    /**
     * Only one sequence exists at a time; null means idle, and startChaosSequence ignores calls
     * while this is set.
     */
    private static ChaosSequence activeSequence = null;
    
    public static void startChaosSequence(ServerPlayer player, ServerLevel level) {
        if (activeSequence != null) return;
        
        // Taken before the first event moves the player; this is where the final return lands.
        Vec3 originalPos = player.m_20182_();
        activeSequence = new ChaosSequence(player, level, originalPos);
        
        for (int i = 0; i < 5; i++) {
            // nextInt(8) gives 0 to 7, so ids run 1 to 8, and a list such as [3, 3, 7, 1, 5] is
            // possible.
            activeSequence.events.add(1 + RANDOM.nextInt(8));
        }
        
        LOGGER.warn("[CHAOS] Secuencia iniciada para {}: eventos {}", 
            player.m_7755_().getString(), activeSequence.events);
        
        // The first event fires inside this call, not on a later tick.
        executeNextEvent();
    }
    
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick at the END phase; when the delay after the fifth event runs
        // out, completed is set and the next tick returns the player.
        if (event.phase != TickEvent.Phase.END || activeSequence == null) return;
        
        // A player who died and respawned is a new object: act on the live one from the player list.
        ServerPlayer live = activeSequence.level.m_7654_().m_6846_().m_11259_(activeSequence.player.m_20148_());
        if (live != null) activeSequence.player = live;
        
        if (activeSequence.completed) {
            returnToOriginalPosition();
            return;
        }
        
        activeSequence.delayTimer--;
        
        // With the delay set to 100 after an event at tick T, this reaches 0 at T+100 and fires
        // the next one. After the fifth event, that same countdown ends in a call that only marks
        // completion.
        if (activeSequence.delayTimer <= 0) {
            executeNextEvent();
        }
    }
    
    private static void executeNextEvent() {
        if (activeSequence == null || activeSequence.completed || 
            activeSequence.currentEvent >= 5) {
            // Once five events have run, the call marks completion instead of dispatching, and the
            // next tick does the return.
            activeSequence.completed = true;
            return;
        }
        
        int eventId = activeSequence.events.get(activeSequence.currentEvent);
        
        LOGGER.warn("[CHAOS] Ejecutando evento {} para {}", eventId, activeSequence.player.m_7755_().getString());
        
        switch (eventId) {
            case 1 -> event1_SkyHigh();
            case 2 -> event2_NetherLava();
            case 3 -> event3_Underground();
            case 4 -> event4_EnderArmy();
            case 5 -> event5_Ravager();
            case 6 -> event6_BounceAttack();
            case 7 -> event7_ShulkerBarrage();
            case 8 -> event8_Drown();
        }
        
        // 🚨 ELIMINAR TODAS LAS ENDERPEARLS DEL JUGADOR DESPUÉS DE CADA EVENTO
        clearPlayerEnderpearls(activeSequence.player);
        
        // Counting up after dispatch means currentEvent equals the number of events run, which is
        // what the guard above checks against 5.
        activeSequence.currentEvent++;
        activeSequence.delayTimer = 100; // 5 segundos
    }
    
    private static void clearPlayerEnderpearls(ServerPlayer player) {
        // Eliminar todas las enderpearls cercanas del jugador
        player.m_9236_().m_45976_(ChaosEnderpearlEntity.class, player.m_20191_().m_82400_(50))
            .forEach(pearl -> {
                if (pearl.getOwner() == player) {
                    pearl.m_146870_();
                    LOGGER.warn("[CHAOS] Enderpearl eliminada para {}", player.m_7755_().getString());
                }
            });
    }
    
    // ==================== 8 EVENTOS COMPLEJOS ====================
    
    // 1️⃣ Lanzado al cielo (150 bloques)
    private static void event1_SkyHigh() {
        ServerPlayer player = activeSequence.player;
        // Keeps x and z and adds 150 to y in the starting level; yaw and pitch are reset to 0.
        player.m_8999_(activeSequence.level, 
            player.m_20185_(), 
            player.m_20186_() + 150, 
            player.m_20189_(), 
            0, 0);
        // 🔊 Sonido
        activeSequence.level.m_5594_(null, player.m_20183_(), 
            SoundEvents.f_11852_, SoundSource.PLAYERS, 1f, 1f);
    }
    
    // 2️⃣ Nether con lava 15 bloques por debajo
    private static void event2_NetherLava() {
        ServerPlayer player = activeSequence.player;
        // Looked up by key; if that level is null the whole event does nothing.
        ServerLevel nether = activeSequence.level.m_7654_().m_129880_(Level.f_46429_);
        
        if (nether != null) {
            // The shift pair rounds down to a multiple of 8, for example x = -13.7 casts to -13,
            // -13 >> 3 is -2, and << 3 gives -16. The player lands at the block center at y 80.
            BlockPos safeNetherPos = new BlockPos(
                (int)player.m_20185_() >> 3 << 3,
                80,
                (int)player.m_20189_() >> 3 << 3
            );
            
            player.m_8999_(nether, 
                safeNetherPos.m_123341_() + 0.5,
                safeNetherPos.m_123342_(),
                safeNetherPos.m_123343_() + 0.5, 0, 0);
            
            // Fills a 5 by 5 square at y 65 (80 - 15) under the landing spot with the
            // Blocks.f_49991_ default state, using update flag 3.
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    nether.m_7731_(safeNetherPos.m_7918_(x, -15, z), 
                        Blocks.f_49991_.m_49966_(), 3);
                }
            }
        }
    }
    
    // 3️⃣ Bajo tierra (100 bloques más abajo)
    private static void event3_Underground() {
        ServerPlayer player = activeSequence.player;
        // Same level and x/z, 100 blocks lower, with no check of what is at the landing spot.
        player.m_8999_(activeSequence.level, 
            player.m_20185_(), 
            player.m_20186_() - 100, 
            player.m_20189_(), 
            0, 0);
    }
    
    // 4️⃣ Ejército de endermans en el End
    private static void event4_EnderArmy() {
        ServerPlayer player = activeSequence.player;
        ServerLevel end = activeSequence.level.m_7654_().m_129880_(Level.f_46430_);
        
        if (end != null) {
            // Anchors the End arrival to the End's spawn platform.
            BlockPos safeEndPos = ServerLevel.f_8562_;
            player.m_8999_(end, 
                safeEndPos.m_123341_() + 0.5,
                safeEndPos.m_123342_() + 1,
                safeEndPos.m_123343_() + 0.5, 0, 0);
            
            // 👁️ ENDERMANS (se quedan)
            for (int i = 0; i < 5; i++) {
                EnderMan enderman = EntityType.f_20566_.m_20615_(end);
                if (enderman != null) {
                    // Each enderman goes on a ring of radius 8 to 12 around the platform at one
                    // block above it, and is pointed at the player before being added.
                    double angle = RANDOM.nextDouble() * 2 * Math.PI;
                    double dist = 8 + RANDOM.nextDouble() * 4;
                    enderman.m_6027_(
                        safeEndPos.m_123341_() + Math.cos(angle) * dist,
                        safeEndPos.m_123342_() + 1,
                        safeEndPos.m_123343_() + Math.sin(angle) * dist
                    );
                    enderman.m_6710_(player);
                    end.m_7967_(enderman);
                }
            }
            
            // 🔴 EFECTO CARA: PARTÍCULAS DE "DRAMA" (dust rojo)
            for (int i = 0; i < 50; i++) {
                // 50 calls of 5 particles each, spread by 1 on every axis, give about 250 dust
                // particles two blocks above the player.
                end.m_8767_(RED_DUST,
                    player.m_20185_(), 
                    player.m_20186_() + 2, 
                    player.m_20189_(),
                    5, 1, 1, 1, 0.1);
            }
        }
    }
    
    // 5️⃣ Ravager (aparece y va detrás de ti)
    private static void event5_Ravager() {
        ServerPlayer player = activeSequence.player;
        // The x and z offsets fall in [-50, 49] and y is raised by 70; for example nextInt values
        // 10 and 90 move the player by (-40, +70, +40).
        BlockPos pos = player.m_20183_().m_7918_(
            RANDOM.nextInt(100) - 50, 70, RANDOM.nextInt(100) - 50
        );
        
        player.m_8999_(activeSequence.level,
            pos.m_123341_() + 0.5,
            pos.m_123342_(),
            pos.m_123343_() + 0.5, 0, 0);
        
        // RAVAGER (aparece a 5 bloques separado)
        Ravager ravager = EntityType.f_20518_.m_20615_(activeSequence.level);
        if (ravager != null) {
            // Spawns 5 blocks along +x from the player's landing spot at the same height, targeted
            // at the player.
            ravager.m_6027_(pos.m_123341_() + 5.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            ravager.m_6710_(player);
            activeSequence.level.m_7967_(ravager);
        }
    }
    
    // 6️⃣ Bounce brutal: te sube 10 bloques 5 veces seguidas
    private static void event6_BounceAttack() {
        ServerPlayer player = activeSequence.player;
        // Each call reads the position set by the one before, so the five calls add up to 50
        // blocks up with no ticks between them.
        for (int i = 0; i < 5; i++) {
            player.m_8999_(activeSequence.level,
                player.m_20185_(),
                player.m_20186_() + 10,
                player.m_20189_(), 0, 0);
        }
    }
    
    // 7️⃣ De todas direcciones, 30 balas que van al centro
    private static void event7_ShulkerBarrage() {
        ServerPlayer player = activeSequence.player;
        // The bullets converge on a point 5 blocks above the player's position when the event
        // fires.
        Vec3 center = player.m_20182_().m_82520_(0, 5, 0);
        
        for (int i = 0; i < 30; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // Targets sit on a ring of radius 10 to 15 at the center's height, and each bullet
            // starts 5 blocks above its target point.
            double dist = 10 + RANDOM.nextDouble() * 5;
            Vec3 target = center.m_82520_(
                Math.cos(angle) * dist,
                0,
                Math.sin(angle) * dist
            );
            
            ShulkerBullet bullet = new ShulkerBullet(activeSequence.level, player, player, Direction.Axis.Y);
            bullet.m_6027_(
                target.f_82479_,
                target.f_82480_ + 5,
                target.f_82481_
            );
            // Target and center share a y, so the normalized direction is horizontal. Each bullet
            // flies parallel to the ring's radius but 5 blocks above it.
            Vec3 dir = center.m_82546_(target).m_82541_();
            bullet.m_20334_(dir.f_82479_, dir.f_82480_, dir.f_82481_);
            activeSequence.level.m_7967_(bullet);
        }
    }
    
    // 8️⃣ Ahogado: si hay agua debajo, lo mete 10 bloques por debajo de ella
    private static void event8_Drown() {
        ServerPlayer player = activeSequence.player;
        BlockPos pos = player.m_20183_();
        
        // Buscar agua bajo el jugador
        for (int y = pos.m_123342_(); y > pos.m_123342_() - 50; y--) {
            if (activeSequence.level.m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))
                .m_60713_(Blocks.f_49990_)) {
                // Uses the integer block x and z, not the block center, and y is 10 below the
                // matched block.
                player.m_8999_(activeSequence.level,
                    pos.m_123341_(),
                    y - 10,
                    pos.m_123343_(), 0, 0);
                // The break stops the scan after the first match, so the player is moved only
                // once.
                player.m_20301_(0); // Sin aire
                break;
            }
        }
    }
    
    private static void returnToOriginalPosition() {
        if (activeSequence == null) return;
        
        // This is the live player object refreshed by onServerTick, so a respawned player is still
        // the one moved back.
        ServerPlayer player = activeSequence.player;
        
        // 🚨 ELIMINAR ENDERPERLS PENDIENTES ANTES DE TELETRANSPORTAR
        clearPlayerEnderpearls(player);
        
        // Always returns to the starting level even if an event left the player in another one;
        // yaw and pitch are reset to 0.
        player.m_8999_(
            activeSequence.level,
            activeSequence.originalPos.f_82479_,
            activeSequence.originalPos.f_82480_,
            activeSequence.originalPos.f_82481_,
            0, 0
        );
        
        // 🔊 Sonido + partículas rojas
        activeSequence.level.m_5594_(null, player.m_20183_(), 
            SoundEvents.f_11852_, SoundSource.PLAYERS, 1f, 0.8f);
        
        // 100 calls of one particle each, spread by 2 on every axis, two blocks above the player.
        for (int i = 0; i < 100; i++) {
            activeSequence.level.m_8767_(RED_DUST,
                player.m_20185_(), player.m_20186_() + 2, player.m_20189_(),
                1, 2, 2, 2, 0.1);
        }
        
        LOGGER.warn("[CHAOS] Secuencia completada para {}", player.m_7755_().getString());
        // Clearing the field makes the manager idle again, so the next startChaosSequence call is
        // accepted.
        activeSequence = null;
    }
}
