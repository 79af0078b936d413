// Stand-in for net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: gives the mod under construction its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final IEventBus modBus;

    private FMLJavaModLoadingContext(IEventBus modBus) {
        this.modBus = modBus;
    }

    /** Internal (loader): binds the context of the mod about to be constructed. */
    public static void bind(IEventBus modBus) {
        current = new FMLJavaModLoadingContext(modBus);
    }

    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded (use ModLoader.load)");
        return current;
    }

    public IEventBus getModEventBus() {
        return modBus;
    }
}
