// Stand-in for the Bukkit API of a Minecraft server: reads a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** A missing, empty or unreadable file gives an empty configuration, as on a server. */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> map = null;
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            map = new Yaml().load(reader);
        } catch (IOException | RuntimeException e) {
            // A missing file is reported too, while Bukkit ignores that case silently.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
    }
}
