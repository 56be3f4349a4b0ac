// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> m ? m.get(key) : null;
        }
        return value;
    }

    // Only the top level is read: the plugin asks for getKeys(false)
    public Set<String> getKeys(boolean deep) {
        // Hands back the map's live key set, unlike Bukkit, which builds a new set on each call.
        return map.keySet();
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }

    /** Makes the maps on the way; null removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> at = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            at = (Map<String, Object>) at.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        if (value == null) {
            at.remove(keys[keys.length - 1]);
        } else {
            at.put(keys[keys.length - 1], value);
        }
    }
}
