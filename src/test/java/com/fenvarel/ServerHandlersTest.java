package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvarel.effect.ModEffects;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

/** Server-side handlers joined by the loader, driven as the host drives them. */
class ServerHandlersTest {

    /** J23: the saturation pulse reaches players in the heaven level only. */
    @Test
    void heavenPulseFeedsOnlyPlayersInHeaven() {
        TestHost.start();
        // The heaven level is looked up by its dimension key, fenvarel:heaven_wasteland.
        ServerLevel heaven = TestHost.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("fenvarel", "heaven_wasteland")));
        ServerPlayer angel = TestHost.server.addPlayer("Angel");
        angel.m_8999_(heaven, 0, 100, 0, 0, 0);
        // Ticks until the effect shows up, stopping after 2000 ticks so a missing pulse fails the
        // assertion below instead of looping forever.
        for (int i = 0; i < 2000 && !angel.m_21023_(MobEffects.f_19618_); i++) TestHost.server.tick();
        assertTrue(angel.m_21023_(MobEffects.f_19618_));
        // The default player stays in the overworld, so it must not have the effect.
        assertFalse(TestHost.player.m_21023_(MobEffects.f_19618_));
    }

    /** J24: Frenzy doubles what a hit deals, through hurt and LivingHurtEvent. */
    @Test
    void frenzyDoublesDamageTaken() {
        TestHost.start();
        ServerPlayer player = TestHost.server.addPlayer("Frenzied");
        // 200 ticks at amplifier 0, long enough to last through the hit.
        player.m_7292_(new MobEffectInstance(ModEffects.FRENZY.get(), 200, 0));
        player.m_6469_(player.m_269291_().m_269264_(), 3.0F);
        // Worked: 3 damage doubled to 6 leaves 14, which takes a player starting at 20 health;
        // undoubled the result would be 17.
        assertEquals(14.0F, player.m_21223_(), 1e-4);
    }
}
