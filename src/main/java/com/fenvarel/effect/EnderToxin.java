package com.fenvarel.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * The ender toxin, plain and concentrated: a harmful effect whose behaviour lives in the ender
 * toxin handlers, which check for its presence.
 */
public class EnderToxin extends MobEffect {

    /**
     * Category and colour come from the caller. This class adds nothing beyond MobEffect itself.
     */
    public EnderToxin(MobEffectCategory category, int color) {
        super(category, color);
    }
}
