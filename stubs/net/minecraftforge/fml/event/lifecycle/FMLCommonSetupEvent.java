// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent: common setup, fired on each mod bus on both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
