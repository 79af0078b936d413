// Stand-in for net.minecraftforge.fml.config.IConfigSpec: a config specification the loader can load from a TOML file.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Internal: reads the file (writing it with defaults / corrected values when absent or invalid). */
    void loadFile(Path file);
}
