/*
 * Keeps a client-wide timer that advances by 0.016 each time a screen finishes initialising and
 * wraps to 0 once past 5.0, roughly every 313 inits; getGameTime exposes the current value.
 */
package com.soltetor.fenvarel.client.shader;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenvarel", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RainbowShaderManager {

    private static float gameTime = 0.0F;

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        gameTime += 0.016F;
        if (gameTime > 5.0F) {
            gameTime = 0.0F;
        }
    }

    public static float getGameTime() {
        return gameTime;
    }
}
