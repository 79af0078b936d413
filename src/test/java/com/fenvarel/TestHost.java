package com.fenvarel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Loads the mod once through the stand-in loader on the client side (which also registers the
 * common subscribers, as in single player) and starts a server with its levels and one player.
 */
final class TestHost {
    static MinecraftServer server;
    static ServerPlayer player;

    /**
     * synchronized with the null check, so the mod loads and the server starts at most once even
     * when tests run in parallel.
     */
    static synchronized void start() {
        if (server != null) return;
        Minecraft.init();
        // Minecraft.init must come first so the client registration hooks are queued before the
        // loader runs them.
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        server.start();
        player = server.addPlayer("Tester");
    }

    /** The client in a world, with its local player. */
    static Minecraft client() {
        start();
        Minecraft mc = Minecraft.m_91087_();
        // Only the first call enters a world; later calls reuse the same level and local player.
        if (mc.f_91074_ == null) {
            ClientLevel level = new ClientLevel();
            mc.start(level, new LocalPlayer(level, "Tester"));
        }
        return mc;
    }

    static ServerLevel overworld() {
        start();
        return server.levels.get(Level.f_46428_);
    }

    /** Runs a console command (permission 4) and returns what it sent back. */
    static List<String> console(String line) {
        start();
        List<String> out = new ArrayList<>();
        // A fresh list each call, so only this command's messages come back, as plain strings.
        CommandSourceStack source = server.console(c -> out.add(c.getString()));
        server.commands.run(source, line);
        return out;
    }
}
