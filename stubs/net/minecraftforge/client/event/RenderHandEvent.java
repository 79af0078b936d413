// Stand-in for net.minecraftforge.client.event.RenderHandEvent: FORGE-bus event before a first-person hand is drawn; cancel to hide it.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderHandEvent extends Event {
}
