// Stand-in for a Minecraft server running the Bukkit API: loads the plugin that plugin.yml names.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final World world = new World();
    private final File pluginsFolder;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Takes plugin.yml's main class, commands and default permissions; the caller enables the plugin. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(name -> commands.put(name, new Command(name)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((permission, settings) -> {
                    // Only default: true is honoured here, while Bukkit also knows the op and not
                    // op defaults.
                    if (Boolean.TRUE.equals(settings.get("default"))) defaultPermissions.add(permission);
                });
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        return plugin;
    }

    // The UUID is made from the name, as on a server in offline mode
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return new Player(uuid, new HashSet<>(defaultPermissions), world);
    }

    // null when no plugin declares the line's first word
    public Command getCommand(String line) {
        return commands.get(line.split(" ")[0]);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        Command command = getCommand(line);
        if (command == null) sender.sendMessage("Unknown command.");
        return command != null && command.execute(sender, line);
    }

    /** A click that no handler cancels takes the item out into the player's inventory. */
    public InventoryClickEvent click(Player player, int slot) {
        InventoryClickEvent event = new InventoryClickEvent(player, slot);
        pluginManager.callEvent(event);
        ItemStack item = event.isCancelled() ? null : event.getCurrentItem();
        if (item != null) {
            player.getOpenInventory().setItem(slot, null);
            player.getInventory().addItem(item);
        }
        return event;
    }
}
