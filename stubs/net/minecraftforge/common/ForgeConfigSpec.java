// Stand-in for net.minecraftforge.common.ForgeConfigSpec: a built config spec, loaded from / written to a TOML file with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file into the values; absent or invalid entries take their default and the file is (re)written. */
    @Override
    public void loadFile(Path file) {
        try {
            CommentedConfig cfg;
            boolean dirty = false;
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    cfg = new TomlParser().parse(reader);
                }
            } else {
                cfg = TomlFormat.newConfig();
                dirty = true;
            }
            for (ConfigValue<?> v : values) {
                Object raw = cfg.get(v.path);
                if (!v.type.isInstance(raw)) {
                    raw = v.defaultValue;
                    cfg.set(v.path, raw);
                    dirty = true;
                }
                if (v.comment != null && !(" " + v.comment).equals(cfg.getComment(v.path))) {
                    cfg.setComment(v.path, " " + v.comment);
                    dirty = true;
                }
                v.accept(raw);
            }
            if (dirty) {
                Path dir = file.toAbsolutePath().getParent();
                if (dir != null) Files.createDirectories(dir);
                new TomlWriter().write(cfg, file.toFile(), WritingMode.REPLACE);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Class<T> type;
        final String comment;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, Class<T> type, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.type = type;
            this.comment = comment;
        }

        void accept(Object raw) {
            value = type.cast(raw);
            loaded = true;
        }

        @Override
        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, Boolean.class, comment);
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder() {
        }

        public Builder comment(String text) {
            comment = text;
            return this;
        }

        public Builder push(String path) {
            current.addAll(Arrays.asList(path.split("\\.")));
            // A comment given just before push is dropped here, whereas Minecraft Forge keeps it
            // as that section's comment in the file.
            comment = null;
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root of the config");
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            List<String> path = new ArrayList<>(current);
            path.addAll(Arrays.asList(key.split("\\.")));
            BooleanValue v = new BooleanValue(List.copyOf(path), defaultValue, comment);
            comment = null;
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }
}
