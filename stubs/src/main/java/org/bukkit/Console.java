// Stand-in for a Minecraft server's console: loads the plugin, with one player, Steve, and reads typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        JavaPlugin plugin = server.loadPlugin();
        Player steve = server.join("Steve");
        CommandSender console = message -> System.out.println("To the console: " + ChatColor.stripColor(message));
        plugin.onEnable();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Inventory shown = null;
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                if (line.startsWith("/")) {
                    server.dispatchCommand(steve, line.substring(1));
                } else if (line.startsWith("click ") && steve.getOpenInventory() == null) {
                    System.out.println("No menu is open.");
                } else if (line.startsWith("click ")) {
                    server.click(steve, Integer.parseInt(line.substring(6).trim()));
                } else if (line.startsWith("tab /")) {
                    System.out.println("Tab offers: " + server.getCommand(line.substring(5)).tabComplete(steve, line.substring(5)));
                } else if (line.equals("inv")) {
                    print("Steve's inventory", steve.getInventory());
                } else if (!line.isBlank()) {
                    server.dispatchCommand(console, line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            steve.messages.forEach(message -> System.out.println("To Steve: " + ChatColor.stripColor(message)));
            steve.messages.clear();
            if (steve.getOpenInventory() != shown) {
                shown = steve.getOpenInventory();
                if (shown == null) System.out.println("Menu closed.");
                else print("Menu opened: " + ChatColor.stripColor(shown.getTitle()), shown);
            }
            steve.getWorld().dropped.forEach(item -> System.out.println("Dropped at Steve's feet: " + item));
            steve.getWorld().dropped.clear();
        }
        plugin.onDisable();
    }

    private static void print(String heading, Inventory inventory) {
        System.out.println(heading + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                System.out.println("  " + slot + ": " + ChatColor.stripColor(inventory.getItem(slot).toString()));
            }
        }
    }
}
