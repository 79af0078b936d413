// Stand-in for net.minecraft.client.particle.Particle: position, velocity, age and colour of a client particle, with a simple tick.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public abstract class Particle {
    protected final ClientLevel level;
    public double x, y, z;
    /** xd, yd, zd: velocity. */
    public double f_107215_, f_107216_, f_107217_;
    /** hasPhysics: stops against non-air blocks. */
    public boolean f_107219_ = true;
    /** age, lifetime (ticks). */
    public int f_107224_, f_107225_;
    /** gravity. */
    public float f_107226_;
    /** rCol, gCol, bCol. */
    public float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F;
    public float alpha = 1.0F;
    public float bbWidth = 0.6F, bbHeight = 1.8F;
    public boolean onGround;
    public boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        // Fixed here; the real lifetime is random.
        this.f_107225_ = 60;
    }

    /** tick: ages the particle (removed once past its lifetime), applies gravity, moves it and slows it down. */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            removed = true;
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        move(f_107215_, f_107216_, f_107217_);
        f_107215_ *= 0.98;
        f_107216_ *= 0.98;
        f_107217_ *= 0.98;
        if (onGround) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    private void move(double dx, double dy, double dz) {
        x += dx;
        z += dz;
        // Only vertical motion into a block stops here; the real move collides on every axis.
        if (f_107219_ && level != null && dy != 0
                && !level.m_8055_(new BlockPos((int) Math.floor(x), (int) Math.floor(y + dy), (int) Math.floor(z))).m_60795_()) {
            onGround = dy < 0;
            f_107216_ = 0;
            return;
        }
        onGround = false;
        y += dy;
    }

    public abstract ParticleRenderType m_7556_();

    public void m_107250_(float width, float height) {
        bbWidth = width;
        bbHeight = height;
    }

    public void m_107271_(float alpha) {
        this.alpha = alpha;
    }
}
