// Stand-in for net.minecraftforge.fml.ModLoadingContext: the context of the mod being constructed (config registration).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    static ModLoadingContext current;

    /** Internal: the mod this context belongs to and the configs it registered. */
    public final String modId;
    public final List<ModConfig> configs = new ArrayList<>();

    ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() {
        // Throws before any mod is constructed, while Forge's get() does not throw.
        if (current == null) throw new IllegalStateException("No mod is being loaded (use ModLoader.load)");
        return current;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
