// Stand-in for net.minecraft.server.packs.PackType: client resource packs vs server data packs.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
