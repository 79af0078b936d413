/*
 * Drives /poisoner cleanup against an ender pearl and a text display marked FenvaRelEnderTimer,
 * placed in the overworld of the shared server. Each test places a fresh pair and then checks
 * whether the command removed it, depending on the argument and on who sends the line.
 */
package com.fenvarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import org.junit.jupiter.api.Test;

/** J2: /poisoner cleanup [true|false] from the console. */
class PoisonerCommandTest {

    private static ThrownEnderpearl pearl;
    private static Display.TextDisplay timer;

    private static void place() {
        // The server is shared between tests, so a confirmed cleanup first clears any pair an
        // earlier test left standing; without it the first test's reply would count more than 2.
        TestHost.console("poisoner cleanup true");
        ServerLevel level = TestHost.overworld();
        pearl = EntityType.f_20484_.m_20615_(level);
        pearl.m_20242_(true);
        pearl.m_6034_(5, 70, 5);
        level.m_7967_(pearl);
        timer = EntityType.f_268607_.m_20615_(level);
        timer.m_20049_("FenvaRelEnderTimer");
        timer.m_6034_(5, 71, 5);
        level.m_7967_(timer);
    }

    @Test
    void cleanupTrueRemovesStillPearlAndTimerText() {
        place();
        List<String> out = TestHost.console("poisoner cleanup true");
        assertTrue(pearl.m_213877_());
        assertTrue(timer.m_213877_());
        // The last reply line reports the number removed: 2 set between the white and green §
        // codes.
        assertTrue(out.get(out.size() - 1).contains("§f2 §a"), out.toString());
    }

    @Test
    void cleanupFalseAndBareCleanupOnlyPrompt() {
        place();
        for (String line : List.of("poisoner cleanup false", "poisoner cleanup")) {
            List<String> out = TestHost.console(line);
            assertFalse(pearl.m_213877_());
            assertFalse(timer.m_213877_());
            // Exactly one reply line, the prompt, and no removal report.
            assertEquals(1, out.size());
            assertTrue(out.get(0).contains("Para confirmar limpieza usa"));
        }
    }

    @Test
    void nonOperatorPlayerCannotCleanUp() {
        place();
        // Sent from the test player's own source rather than the permission-4 console source, so
        // the command is refused and both entities stay.
        TestHost.server.commands.run(TestHost.player.m_20203_(), "poisoner cleanup true");
        assertFalse(pearl.m_213877_());
        assertFalse(timer.m_213877_());
    }
}
