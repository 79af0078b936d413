// Stand-in for net.minecraftforge.client.event.ScreenEvent: FORGE-bus screen events (only Init.Post is used).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    public abstract static class Init extends ScreenEvent {
        /** After a screen was initialised. */
        public static class Post extends Init {
        }
    }
}
