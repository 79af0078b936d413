/*
 * Client-only textured particle whose nested provider, built once per sprite set, creates one
 * particle per spawn request from the given position and speeds. The constructor halves the
 * incoming speeds and fixes the other fields. Each update call runs the superclass update first,
 * then lowers alpha with age and subtracts a fixed amount from the second speed component.
 */
package com.fenvarel.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BleedParticle extends TextureSheetParticle {
    private final SpriteSet spriteSet;

    public static BleedParticleProvider provider(SpriteSet spriteSet) {
        return new BleedParticleProvider(spriteSet);
    }

    public static class BleedParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public BleedParticleProvider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z,
                double xSpeed, double ySpeed, double zSpeed) {
            return new BleedParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
        }
    }

    protected BleedParticle(ClientLevel world, double x, double y, double z,
            double vx, double vy, double vz, SpriteSet spriteSet) {
        super(world, x, y, z);
        this.spriteSet = spriteSet;
        this.f_107663_ = 0.3F;
        this.m_107250_(0.3F, 0.3F);
        this.f_107225_ = 800;
        this.f_107226_ = 0.05F;
        this.f_107219_ = true;

        // Spawn speeds are halved, so a request with speeds 0.2, 0.4, 0 starts at 0.1, 0.2, 0.
        this.f_107215_ = vx * 0.5;
        this.f_107216_ = vy * 0.5;
        this.f_107217_ = vz * 0.5;

        this.f_107227_ = 0.8F;
        this.f_107228_ = 0.05F;
        this.f_107229_ = 0.05F;

        this.m_108335_(spriteSet);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Progress is f_107224_ over f_107225_ (800 from the constructor); at 400 it is 0.5,
        // giving alpha 1 - 0.4 = 0.6, and alpha stays at or above 0.2 while progress is at most 1.
        float ageProgress = (float) this.f_107224_ / this.f_107225_;
        float alpha = 1.0F - (ageProgress * 0.8F);
        this.m_107271_(alpha);
        this.f_107216_ -= 0.01F;
    }
}
