// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level (client-side flag set); shows particles through the particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** An overworld client level. */
    public ClientLevel() {
        this(Level.f_46428_);
    }

    /** addParticle: recorded, and spawned by the registered provider for its type, if any. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        super.m_7106_(particle, x, y, z, xd, yd, zd);
        // Spawned with no distance or particle-setting check, unlike the real client level.
        Minecraft.m_91087_().particleEngine.spawn(this, particle, x, y, z, xd, yd, zd);
    }

    /** Ticks each live entity (a copy of the list) and drops the removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }
}
