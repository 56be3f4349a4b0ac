// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
    public static Inventory createInventory(Object holder, int size, String title) {
        // Only sizes over 54 throw here, while Bukkit also rejects sizes that are not a multiple
        // of nine.
        if (size > 54) throw new IllegalArgumentException("Over 54 slots");
        return new Inventory(size, title);
    }
}
