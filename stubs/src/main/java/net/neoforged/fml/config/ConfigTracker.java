// Stand-in for the loader's class of this name: tracks config files and loads them at start.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    /**
     * Loads every tracked config of the type from {@code <configDir>/<fileName>}, as at a fresh
     * start of the game: a missing file is written with the spec's defaults and comments first.
     */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            Path file = configDir.resolve(config.getFileName());
            try {
                if (Files.notExists(file)) {
                    Files.createDirectories(configDir);
                    TomlFormat.instance().createWriter()
                            .write(config.getSpec().createDefaultConfig(), file, WritingMode.REPLACE);
                }
                CommentedConfig data;
                try {
                    data = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
                } catch (ParsingException e) {
                    System.err.println("[ConfigTracker] " + file + " is not valid TOML, using defaults: " + e.getMessage());
                    data = null;
                }
                config.getSpec().acceptConfig(data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
