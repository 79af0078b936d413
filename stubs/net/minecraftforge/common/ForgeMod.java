// Stand-in for net.minecraftforge.common.ForgeMod: Forge's own registered objects (the step-height attribute).
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    /** forge:step_height_addition, default 0.0; present from class init. */
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION =
            new RegistryObject<>(new ResourceLocation("forge", "step_height_addition"));

    static {
        // Filled at class load, not registration.
        STEP_HEIGHT_ADDITION.fill(new Attribute("forge.step_height", 0.0D));
    }
}
