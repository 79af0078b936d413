// Stand-in for net.minecraft.server.packs.PackResources: the files of one pack.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;

public interface PackResources {
    /** Plain internal: opens a file at the pack's root (e.g. "pack.mcmeta"); null when absent. */
    InputStream openRoot(String file) throws IOException;
}
