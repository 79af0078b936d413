// Stand-in for net.minecraft.server.level.ServerPlayer: a player on the server: its connection, permission level, respawn point, messages and cross-dimension teleport.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Only stored in the player's messages list; the game sends a system message to the client over
 * the connection.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** Permission level for its commands (0 = not an operator). */
    public int permissionLevel;
    public ResourceKey<Level> respawnDimension = Level.f_46428_;
    public BlockPos respawnPosition;
    public float respawnAngle;
    public boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(this), this);
    }

    /** sendSystemMessage: kept in the player's messages. */
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** createCommandSourceStack: the player's level, position and permission level; feedback comes to the player. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this);
    }

    /** teleportTo(ServerLevel, ...): to another level fires EntityTravelToDimensionEvent (cancelable) and PlayerChangedDimensionEvent after arriving. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        Level from = m_9236_();
        if (target != from) {
            if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.m_46472_()))) return;
            from.entities.remove(this);
            this.level = target;
            target.m_7967_(this);
        }
        // The player moves between the two levels' entity lists directly, and nothing goes to the
        // client; the game also sends the client a respawn packet when the level changes.
        m_7678_(x, y, z, yRot, xRot);
        if (target != from) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), target.m_46472_()));
        }
    }

    /** setRespawnPosition */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        // No Forge PlayerSetSpawnEvent is fired before the change, unlike Forge, where cancelling
        // that event leaves the respawn point as it was.
        if (pos == null) {
            respawnDimension = Level.f_46428_;
            respawnPosition = null;
            respawnAngle = 0.0F;
            respawnForced = false;
            return;
        }
        if (sendMessage && !(dimension.equals(respawnDimension) && pos.equals(respawnPosition))) {
            // Sends a literal English text; the game sends a translatable message here.
            m_213846_(Component.m_237113_("Respawn point set"));
        }
        respawnDimension = dimension;
        respawnPosition = pos;
        respawnAngle = angle;
        respawnForced = forced;
    }
}
