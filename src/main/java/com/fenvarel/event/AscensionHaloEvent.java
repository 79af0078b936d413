/*
 * Draws white dust around server players carrying any of five ascension effects, at the end of the
 * player tick on every fourth tick. Higher tiers add to what lower ones draw: a head ring for all
 * five, a puff behind the feet from CONCENTRATED_ASCENSION up, two rising wing lines from
 * COMPOSED_ASCENSION up, and a sphere of random points for PURE_ASCENSION and ABSOLUTE_ASCENSION,
 * twice as dense for ABSOLUTE. Particles are sent through the ServerLevel.
 */
package com.fenvarel.event;

import com.fenvarel.effect.ModEffects;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fenvarel")
public class AscensionHaloEvent {

    /**
     * One shared dust option: pure white colour at scale 1.0, reused by every shape below.
     */
    private static final DustParticleOptions ASCENSION_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 1.0F);

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase, so each tick draws once and not twice.
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;
        // Sending particles needs the ServerLevel, so other level types are skipped.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        boolean ascension = player.m_21023_(ModEffects.ASCENSION.get());
        boolean concAsc = player.m_21023_(ModEffects.CONCENTRATED_ASCENSION.get());
        boolean compAsc = player.m_21023_(ModEffects.COMPOSED_ASCENSION.get());
        boolean pureAsc = player.m_21023_(ModEffects.PURE_ASCENSION.get());
        boolean absAsc = player.m_21023_(ModEffects.ABSOLUTE_ASCENSION.get());

        if (!ascension && !concAsc && !compAsc && !pureAsc && !absAsc) return;

        // f_19797_ must be a multiple of 4, so drawing happens on one tick in four.
        if (player.f_19797_ % 4 != 0) return;

        double cx = player.m_20185_();
        double cz = player.m_20189_();

        // 2.1 blocks above the feet puts the ring above the head.
        double headY = player.m_20186_() + 2.1;

        int ringCount = 16;
        double ringRadius = 0.42;

        for (int i = 0; i < ringCount; i++) {
            // Sixteen angles 22.5 degrees apart on a circle of radius 0.42 around the player's
            // axis.
            double angle = (Math.PI * 2.0) * i / ringCount;
            double x = cx + Math.cos(angle) * ringRadius;
            double z = cz + Math.sin(angle) * ringRadius;

            // Zero spread and speed, so both particles sit exactly on the ring point.
            level.m_8767_(ASCENSION_DUST, x, headY, z, 2, 0.0, 0.0, 0.0, 0.0);
        }

        if (concAsc || compAsc || pureAsc || absAsc) {
            double feetY = player.m_20186_() + 0.1;

            // This is the unit vector pointing behind the player for its yaw, the reverse of the
            // look direction (-sin, cos).
            double backX = Math.sin(Math.toRadians(player.m_146908_()));
            // For yaw 0 the look direction is (0, 1) and this gives (0, -1), half a block behind
            // the player.
            double backZ = -Math.cos(Math.toRadians(player.m_146908_()));

            double dist = 0.5;
            double x = cx + backX * dist;
            double z = cz + backZ * dist;

            level.m_8767_(ASCENSION_DUST, x, feetY, z, 3, 0.01, 0.01, 0.01, 0.0);
        }

        if (compAsc || pureAsc || absAsc) {
            double baseY = player.m_20186_() + 1.4;

            // The second pair is perpendicular to the look direction; since both wings are drawn,
            // which side counts as positive does not matter.
            double forwardX = -Math.sin(Math.toRadians(player.m_146908_()));
            double forwardZ = Math.cos(Math.toRadians(player.m_146908_()));
            double rightX = Math.cos(Math.toRadians(player.m_146908_()));
            double rightZ = Math.sin(Math.toRadians(player.m_146908_()));

            // Going against the look direction puts the wing centre 0.2 blocks behind the body.
            double centerX = cx + forwardX * -0.2;
            double centerZ = cz + forwardZ * -0.2;

            int wingPoints = 10;
            double wingLength = 1.0;
            double wingHeight = 0.8;

            for (int i = 0; i < wingPoints; i++) {
                // t runs from 0 to 1 over ten points: i = 0 sits at the centre 0.2 below baseY, i
                // = 9 one block out and 0.8 higher, so each wing climbs from 1.2 to 2.0 above the
                // feet.
                double t = i / (double)(wingPoints - 1);

                double x = centerX + rightX * (t * wingLength);
                double z = centerZ + rightZ * (t * wingLength);
                double y = baseY + (t * wingHeight) - 0.2;

                level.m_8767_(ASCENSION_DUST, x, y, z, 2, 0.03, 0.03, 0.03, 0.0);
            }

            for (int i = 0; i < wingPoints; i++) {
                double t = i / (double)(wingPoints - 1);

                // Subtracting the same offsets mirrors the first wing onto the other side.
                double x = centerX - rightX * (t * wingLength);
                double z = centerZ - rightZ * (t * wingLength);
                double y = baseY + (t * wingHeight) - 0.2;

                level.m_8767_(ASCENSION_DUST, x, y, z, 2, 0.03, 0.03, 0.03, 0.0);
            }
        }

        // Combined with the earlier multiple-of-4 check, the sphere is drawn only when f_19797_ is
        // a multiple of 20.
        if ((pureAsc || absAsc) && player.f_19797_ % 10 == 0) {
            double centerY = player.m_20186_() + 1.0;
            double radius = 5.0;
            int samples = absAsc ? 120 : 60;

            for (int i = 0; i < samples; i++) {
                double theta = Math.random() * Math.PI * 2;
                // Taking acos of a uniform value in -1..1 spreads points evenly over the sphere
                // instead of bunching them at the poles.
                double phi = Math.acos(2 * Math.random() - 1);

                // Points lie on a radius-5 shell centred one block above the feet.
                double sx = cx + radius * Math.sin(phi) * Math.cos(theta);
                double sy = centerY + radius * Math.cos(phi);
                double sz = cz + radius * Math.sin(phi) * Math.sin(theta);

                level.m_8767_(ASCENSION_DUST, sx, sy, sz, 1, 0.02, 0.02, 0.02, 0.0);
            }
        }
    }
}
