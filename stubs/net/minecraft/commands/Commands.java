// Stand-in for net.minecraft.commands.Commands: the server's command manager (Brigadier dispatcher holding vanilla summon).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only summon is registered here, without its optional NBT argument; Minecraft's command manager
 * registers the full vanilla command set.
 */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("summon").requires(s -> s.permissionLevel >= 2)
                .then(m_82129_("entity", new Token(false))
                        .executes(ctx -> summon(ctx, false))
                        .then(m_82129_("x", new Token(true))
                                .then(m_82129_("y", new Token(true))
                                        .then(m_82129_("z", new Token(true))
                                                .executes(ctx -> summon(ctx, true)))))));
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Plain internal: runs a command line (leading "/" optional) for a source; errors go to the source's failure feedback. */
    public int run(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(dispatcher.parse(command, source));
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }

    /** summon <entity> [<x> <y> <z>]: creates the entity type's entity at that spot in the source's level. */
    private static int summon(CommandContext<CommandSourceStack> ctx, boolean withPos) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        String id = ctx.getArgument("entity", String.class);
        ResourceLocation location;
        try {
            location = new ResourceLocation(id);
        } catch (RuntimeException e) {
            throw new CommandSyntaxException("Invalid ID: " + id);
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(location) ? ForgeRegistries.ENTITY_TYPES.getValue(location) : null;
        if (type == null) throw new CommandSyntaxException("Unknown entity type: " + location);
        Vec3 at = source.pos;
        double x = withPos ? coordinate(ctx.getArgument("x", String.class), at.f_82479_) : at.f_82479_;
        double y = withPos ? coordinate(ctx.getArgument("y", String.class), at.f_82480_) : at.f_82480_;
        double z = withPos ? coordinate(ctx.getArgument("z", String.class), at.f_82481_) : at.f_82481_;
        // Minecraft refuses only positions outside its spawnable bounds, far beyond build height;
        // this stub also refuses any y outside the level's build height.
        if (source.level == null || y < source.level.m_141937_() || y >= source.level.m_151558_()) {
            throw new CommandSyntaxException("Invalid position for summon");
        }
        // Minecraft's summon also finalizes a mob's spawn and rejects a duplicate UUID; here the
        // entity is just positioned and added.
        Entity entity = type.m_20615_(source.level);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        entity.m_7678_(x, y, z, entity.m_146908_(), entity.m_146909_());
        source.level.m_7967_(entity);
        source.m_288197_(() -> Component.m_237113_("Summoned new " + entity.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Only absolute and ~ forms are read; Minecraft also accepts ^ local coordinates and adds 0.5
     * to whole-number x and z.
     */
    private static double coordinate(String token, double base) {
        if (!token.startsWith("~")) return Double.parseDouble(token);
        return token.length() == 1 ? base : base + Double.parseDouble(token.substring(1));
    }

    /** One word; as a coordinate: a number, "~" or "~<number>" (checked when parsed). */
    private record Token(boolean coordinate) implements ArgumentType<String> {
        @Override
        public String parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            String word = reader.readUnquotedString();
            if (word.isEmpty()) throw new CommandSyntaxException(coordinate ? "Expected a coordinate" : "Expected an ID", reader.getString(), start);
            if (coordinate) {
                String number = word.startsWith("~") ? word.substring(1) : word;
                try {
                    if (!number.isEmpty()) Double.parseDouble(number);
                } catch (NumberFormatException e) {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Invalid double '" + word + "'", reader.getString(), start);
                }
            }
            return word;
        }
    }
}
