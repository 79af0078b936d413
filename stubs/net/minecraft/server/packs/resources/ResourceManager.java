// Stand-in for net.minecraft.server.packs.resources.ResourceManager: access to loaded resources (resources are read from the classpath by their users).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
