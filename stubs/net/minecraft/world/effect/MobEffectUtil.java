// Stand-in for net.minecraft.world.effect.MobEffectUtil: formats an effect's remaining time.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    private MobEffectUtil() {
    }

    /** formatDuration: "m:ss" (or "h:mm:ss") of duration x factor, "∞" when infinite. */
    public static Component m_267641_(MobEffectInstance instance, float factor) {
        // Minecraft returns a translatable, not literal, component.
        if (instance.duration == -1) return Component.m_237113_("\u221e");
        int seconds = (int) Math.floor(instance.duration * factor) / 20;
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return Component.m_237113_(h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s));
    }
}
