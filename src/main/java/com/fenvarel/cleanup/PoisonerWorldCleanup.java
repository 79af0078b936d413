/*
 * Removes leftover ender pearls, tagged text displays and one block type from server levels at two
 * moments. The first is once, 200 server ticks after the server starts, across every level; the
 * second is on each player login, in that player's level only. Both paths share the same three
 * cleanup helpers, which manualCleanup sums for the login case. The startup delay lives in two
 * static fields shared by the start handler and the tick handler.
 */
package com.fenvarel.cleanup;

import com.fenvarel.FenvaRel;

import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = FenvaRel.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PoisonerWorldCleanup {

    // Se ejecuta cuando el mundo termina de cargar del todo (con un pequeño delay para asegurar que los jugadores ya estén en el mundo)
    private static boolean cleanupPending = false;
    private static int cleanupTimer = 0;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Iniciamos un temporizador de 200 ticks (10 segundos) para dar tiempo a que entren los jugadores
        cleanupTimer = 200;
        cleanupPending = true;
    }

    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both phases, so filtering to END makes the timer drop by one
        // per tick rather than two.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;

        if (cleanupPending) {
            cleanupTimer--;
            if (cleanupTimer <= 0) {
                // Clearing the flag before cleaning makes the startup cleanup run only once per
                // server start.
                cleanupPending = false;
                net.minecraft.server.MinecraftServer server = event.getServer();
                if (server != null) {
                    executeGlobalCleanup(server);
                }
            }
        }
    }

    private static void executeGlobalCleanup(net.minecraft.server.MinecraftServer server) {
        int totalCleaned = 0;
        for (net.minecraft.server.level.ServerLevel level : server.m_129785_()) {
            totalCleaned += cleanupEnderpearls(level);
            totalCleaned += cleanupDisplayTexts(level);
            totalCleaned += cleanupGateways(level);
        }
    }

    // Jugador se conecta al servidor
    @SubscribeEvent
    public static void onPlayerLogin(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player) {
            net.minecraft.server.level.ServerLevel level = player.m_284548_();
            // Only the player's current level is cleaned, unlike the startup pass over all levels;
            // the gateway step still scans around every player in that level.
            int cleaned = manualCleanup(level);
            if (cleaned > 0) {
                System.out.println("[FenvaRel] Cleanup en login de " + player.m_36316_().getName() + ": " + cleaned + " entidades/bloques eliminados.");
            }
        }
    }

    // --- Lógica de Limpieza Centralizada ---

    private static int cleanupEnderpearls(net.minecraft.server.level.ServerLevel level) {
        int count = 0;
        // The box spans ±30,000,000 on X and Z and the level's height from m_141937_ to m_151558_,
        // so the query is not limited to any area around players.
        net.minecraft.world.phys.AABB worldBounds = new net.minecraft.world.phys.AABB(-30000000, level.m_141937_(), -30000000, 30000000, level.m_151558_(), 30000000);
        for (net.minecraft.world.entity.projectile.ThrownEnderpearl pearl : level.m_45976_(net.minecraft.world.entity.projectile.ThrownEnderpearl.class, worldBounds)) {
            // Only pearls whose m_20184_ vector has an m_82556_ below 0.0001 are discarded; all
            // other pearls are left alone.
            if (pearl.m_20184_().m_82556_() < 0.0001) {
                pearl.m_146870_();
                count++;
            }
        }
        return count;
    }

    private static int cleanupDisplayTexts(net.minecraft.server.level.ServerLevel level) {
        int count = 0;
        net.minecraft.world.phys.AABB worldBounds = new net.minecraft.world.phys.AABB(-30000000, level.m_141937_(), -30000000, 30000000, level.m_151558_(), 30000000);
        for (net.minecraft.world.entity.Display.TextDisplay textDisplay : level.m_45976_(net.minecraft.world.entity.Display.TextDisplay.class, worldBounds)) {
            if (textDisplay.m_19880_().contains("FenvaRelEnderTimer")) {
                textDisplay.m_146870_();
                count++;
                // continue keeps a display that carries both the tag and the persistent key from
                // being counted twice.
                continue;
            }
            if (textDisplay.getPersistentData().m_128441_("fenvarel:timer_type")) {
                textDisplay.m_146870_();
                count++;
            }
        }
        return count;
    }

    private static int cleanupGateways(net.minecraft.server.level.ServerLevel level) {
        // Solo limpiamos gateways en la Overworld
        if (!level.m_46472_().m_135782_().toString().equals("minecraft:overworld")) return 0;

        int count = 0;
        // Each player in the Overworld gets a square scan: radius 128 gives 257 blocks per side,
        // so 66,049 columns, each walked over the full height including both ends.
        for (net.minecraft.server.level.ServerPlayer player : level.m_6907_()) {
            net.minecraft.core.BlockPos center = player.m_20183_();
            int radius = 128;
            for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
                for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                    for (int y = level.m_141937_(); y <= level.m_151558_(); y++) {
                        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, y, z);
                        if (level.m_8055_(pos).m_60713_(net.minecraft.world.level.block.Blocks.f_50446_)) {
                            level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Limpieza manual de perlas, textos y gateways en el nivel dado.
     */
    public static int manualCleanup(net.minecraft.server.level.ServerLevel level) {
        // Sum of the three helpers for one level; the Overworld check in cleanupGateways makes
        // that step return 0 in any other level.
        int cleaned = 0;
        cleaned += cleanupEnderpearls(level);
        cleaned += cleanupDisplayTexts(level);
        cleaned += cleanupGateways(level);
        return cleaned;
    }
}
