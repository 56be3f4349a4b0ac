// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
