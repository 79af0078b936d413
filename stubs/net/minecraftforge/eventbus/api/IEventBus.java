// Stand-in for net.minecraftforge.eventbus.api.IEventBus: register handlers and post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class target subscribes its static @SubscribeEvent methods, an object its instance ones; a repeated target is ignored. */
    void register(Object target);

    /** Adds a lambda / method reference listener; its event type is learnt when events are posted. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Calls the listeners of the event's class and superclasses by priority; true when the event ended canceled. */
    boolean post(Event event);
}
