// Stand-in for net.minecraft.server.packs.repository.PackSource: where a pack comes from.
package net.minecraft.server.packs.repository;

public class PackSource {
    /** BUILT_IN */
    public static final PackSource f_10528_ = new PackSource("built-in");

    public final String name;

    public PackSource(String name) {
        this.name = name;
    }
}
