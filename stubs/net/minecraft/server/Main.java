// Stand-in for net.minecraft.server.Main: the dedicated server's start: loads the mod, starts the server, one player joins, ticks 20 times a second and runs console commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    /** Queued by the reader at the end of standard input (a line can never hold a newline). */
    private static final String END_OF_INPUT = "\n";

    public static void main(String[] args) throws InterruptedException {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        server.start();
        for (ServerLevel level : server.m_129785_()) System.out.println("Level " + level.m_46472_().m_135782_());
        // A fixed player named Player joins at start, which the real server never does; there,
        // players only come from client connections.
        ServerPlayer player = server.addPlayer("Player");
        System.out.println(player.m_36316_().getName() + " joined the game");
        CommandSourceStack console = server.console(c -> System.out.println(plain(c)));

        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException ignored) {
                // treated as end of input
            }
            input.add(END_OF_INPUT);
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();

        Map<ServerPlayer, Integer> seen = new IdentityHashMap<>();
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = input.poll()) != null; ) {
                // End of standard input stops the server here, whereas the real console reader
                // just stops reading and the server keeps running.
                String command = line.equals(END_OF_INPUT) ? "stop" : line.trim();
                if (command.startsWith("/")) command = command.substring(1).trim();
                if (command.isEmpty()) continue;
                if (command.equals("stop")) {
                    System.out.println("Stopping the server");
                    server.stop();
                    System.exit(0);
                }
                server.m_129892_().run(console, command);
                printMessages(server, seen);
            }
            server.tick();
            printMessages(server, seen);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }

    /** Prints the messages each player received since the last call. */
    private static void printMessages(MinecraftServer server, Map<ServerPlayer, Integer> seen) {
        // Echoing players' messages to standard output has no counterpart in the real server.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            int from = seen.getOrDefault(p, 0);
            for (int i = from; i < p.messages.size(); i++) {
                System.out.println("[to " + p.m_36316_().getName() + "] " + plain(p.messages.get(i)));
            }
            seen.put(p, p.messages.size());
        }
    }

    /** Text without § formatting codes. */
    private static String plain(Component c) {
        return c.getString().replaceAll("§.", "");
    }
}
