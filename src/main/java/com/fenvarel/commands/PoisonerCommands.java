/*
 * Registers the /poisoner cleanup command on the Forge event bus and routes it to executeCleanup.
 * executeCleanup adds up PoisonerWorldCleanup.manualCleanup over every level the server returns.
 * The cleanup pass runs only when the optional boolean argument is true; a bare call or an
 * explicit false just prints how to confirm.
 */
package com.fenvarel.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.fenvarel.cleanup.PoisonerWorldCleanup;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PoisonerCommands {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // The requires check sits on the root literal, so sources failing m_6761_(2) cannot reach
        // either branch; the bare cleanup branch passes false, so it ends in the hint.
        dispatcher.register(Commands.m_82127_("poisoner")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("cleanup")
                .executes(ctx -> executeCleanup(ctx.getSource(), false))
                .then(Commands.m_82129_("confirm", BoolArgumentType.bool())
                    .executes(ctx -> executeCleanup(ctx.getSource(), BoolArgumentType.getBool(ctx, "confirm")))
                )
            )
        );
    }

    private static int executeCleanup(CommandSourceStack source, boolean confirm) {
        if (!confirm) {
            source.m_288197_(() -> Component.m_237113_("§e[Poisoner] §cPara confirmar limpieza usa: §f/poisoner cleanup true"), false);
            // Returning 0 marks the unconfirmed call as giving no result, and nothing is removed
            // on this path.
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("§e[Poisoner] §aIniciando limpieza manual..."), true);
        
        int cleaned = 0;
        // Counts from all levels are added together, e.g. 3 removed in one level and 2 in another
        // report 5.
        for (ServerLevel level : source.m_81377_().m_129785_()) {
            cleaned += PoisonerWorldCleanup.manualCleanup(level);
        }

        // Copied into a final local because the message lambda can only capture effectively final
        // variables, and cleaned is reassigned in the loop.
        final int totalCleaned = cleaned;
        source.m_288197_(() -> Component.m_237113_("§e[Poisoner] §aLimpieza completada: §f" + totalCleaned + " §aentidades eliminadas"), true);
        
        // Returns 1 even when zero entities were removed.
        return 1;
    }
}
