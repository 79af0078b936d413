// Stand-in for net.minecraft.server.packs.PathPackResources: pack files read from a directory.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class PathPackResources implements PackResources {
    public final String name;
    public final Path root;
    public final boolean isBuiltin;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        this.name = name;
        this.root = root;
        this.isBuiltin = isBuiltin;
    }

    @Override
    public InputStream openRoot(String file) throws IOException {
        Path path = root.resolve(file);
        return Files.isRegularFile(path) ? Files.newInputStream(path) : null;
    }
}
