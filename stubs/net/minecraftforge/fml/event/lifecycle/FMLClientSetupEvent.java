// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: client setup, fired on each mod bus on the client only.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
