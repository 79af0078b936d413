// Stand-in for net.minecraft.commands.CommandSourceStack: who runs a command (level, position, permission level) and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    /** Where feedback goes (console printer, a player's messages); null = nowhere. */
    public final Consumer<Component> output;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Vec3 pos;
    public final int permissionLevel;
    public final String name;
    public final Entity entity;
    public final boolean silent;

    public CommandSourceStack(Consumer<Component> output, MinecraftServer server, ServerLevel level, Vec3 pos,
                              int permissionLevel, String name, Entity entity, boolean silent) {
        this.output = output;
        this.server = server;
        this.level = level;
        this.pos = pos;
        this.permissionLevel = permissionLevel;
        this.name = name;
        this.entity = entity;
        this.silent = silent;
    }

    /** Source of an entity (Entity.m_20203_): its level and position, this permission level; a player gets the feedback. */
    public CommandSourceStack(Entity entity, int permissionLevel) {
        this(entity instanceof ServerPlayer sp ? sp::m_213846_ : null,
                entity.m_9236_() instanceof ServerLevel sl ? sl.m_7654_() : MinecraftServer.current,
                entity.m_9236_() instanceof ServerLevel sl ? sl : null,
                entity.m_20182_(), permissionLevel, entity.m_7755_().getString(), entity, false);
    }

    /** Source of an entity with its own permission level (a player's, else 0). */
    public CommandSourceStack(Entity entity) {
        this(entity, entity instanceof ServerPlayer sp ? sp.permissionLevel : 0);
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here, while the real source can also relay the message to
        // operators.
        if (!silent && output != null) output.accept(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        if (!silent && output != null) output.accept(message);
    }

    /** withSuppressedOutput: same source, feedback dropped. */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(output, server, level, pos, permissionLevel, name, entity, true);
    }

    /** withPermission: a copy of this source at that permission level. */
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(output, server, this.level, pos, level, name, entity, silent);
    }

    /** hasPermission: whether this source's permission level reaches that one. */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }
}
