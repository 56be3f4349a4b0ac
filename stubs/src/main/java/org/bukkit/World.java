// Stand-in for the Bukkit API of a Minecraft server; the world keeps what is dropped.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    public final List<ItemStack> dropped = new ArrayList<>();

    public void dropItemNaturally(Location location, ItemStack item) {
        // Only records the item and ignores the location.
        dropped.add(item);
    }
}
