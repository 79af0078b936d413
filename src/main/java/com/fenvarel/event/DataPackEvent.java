/*
 * Builds a server data pack on disk during pack discovery and offers it to the game, but only when
 * the config flag HIDE_FENVAREL_ORIGIN is on. The handler writes a pack.mcmeta and a
 * data/fenvarel/origins/fenvarel.json marked unchoosable into a new temp directory. It wraps that
 * directory in a PathPackResources supplier, builds a Pack from it with Pack.m_245429_ and
 * registers that Pack as a repository source. Discovery for other pack types and a false flag both
 * return before any file is written, and an IOException is logged with no pack added.
 */
package com.fenvarel.event;

import com.fenvarel.config.FenvaRelConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DataPackEvent {

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // Pack finders are requested once per pack type, and only the server data pass needs the
        // origin JSON, so every other pass returns before touching the disk.
        if (event.getPackType() != PackType.SERVER_DATA) return;

        boolean hideOrigin = FenvaRelConfig.HIDE_FENVAREL_ORIGIN.get();
        System.out.println("[FenvaRel] hide_fenvarel = " + hideOrigin);
        if (!hideOrigin) return;

        try {
            // A new uniquely named directory is created on each qualifying call, so every server
            // data discovery writes a fresh copy that the supplier below keeps pointing at.
            Path tempDir = Files.createTempDirectory("fenvarel_hidden_origin");

            // Crear pack.mcmeta
            Path mcmeta = tempDir.resolve("pack.mcmeta");
            Files.write(mcmeta,
                    "{\"pack\":{\"pack_format\":15,\"description\":\"FenvaRel Hidden Origin\"}}".getBytes(StandardCharsets.UTF_8));

            // Crear data/fenvarel/origins
            Path originDir = tempDir.resolve("data").resolve("fenvarel").resolve("origins");
            Files.createDirectories(originDir);

            // Crear archivo JSON
            Path originFile = originDir.resolve("fenvarel.json");
            // A text block strips the indentation it shares with its closing delimiter, so the
            // file gets plain JSON with unchoosable true and loading_priority 999.
            String jsonContent = """
        {
          "unchoosable": true,
          "loading_priority": 999
        }
        """;
            Files.write(originFile, jsonContent.getBytes(StandardCharsets.UTF_8));

            // The lambda runs only when the pack's resources are opened, so files are read from
            // tempDir then and not here.
            Pack.ResourcesSupplier supplier = id -> new PathPackResources(id, tempDir, true);

            Pack pack = Pack.m_245429_(
                    "fenvarel_hidden",                         // id del pack
                    Component.m_237113_("FenvaRel Hidden Origin"), // nombre
                    true,                                         // obligatorio
                    supplier,                                     // ResourcesSupplier
                    PackType.SERVER_DATA,                         // tipo de pack
                    Pack.Position.TOP,                            // posición
                    PackSource.f_10528_                            // source
            );

            // A null Pack is reported instead of registered, which leaves the repository
            // unchanged.
            if (pack != null) {
                event.addRepositorySource(packConsumer -> packConsumer.accept(pack));
                System.out.println("[FenvaRel] Hidden origin datapack registered");
            } else {
                System.err.println("[FenvaRel] Could not create hidden origin datapack");
            }

        } catch (IOException e) {
            System.err.println("[FenvaRel] Failed to generate hidden origin datapack");
            e.printStackTrace();
        }
    }
}
