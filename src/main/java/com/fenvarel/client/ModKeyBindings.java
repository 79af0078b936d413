/*
 * Declares one key mapping, bound to V by default, active only in the in-game conflict context and
 * listed under the key.category.fenvarel translation key.
 */
package com.fenvarel.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

public class ModKeyBindings {
    public static final KeyMapping HYPERFOCUS_KEY = new KeyMapping(
        "key.fenvarel.hyperfocus",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_V,
        "key.category.fenvarel"
    );
}
