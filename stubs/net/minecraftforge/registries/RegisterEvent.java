// Stand-in for net.minecraftforge.registries.RegisterEvent: fired on each mod bus once per registry so DeferredRegisters fill it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    /** Internal: the registry being filled. */
    public final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }
}
