// Stand-in for the Bukkit API of a Minecraft server; the player keeps what it is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Player implements HumanEntity {
    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions;
    private final UUID uuid;
    private final World world;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Inventory openInventory;

    public Player(UUID uuid, Set<String> permissions, World world) {
        this.uuid = uuid;
        this.permissions = permissions;
        this.world = world;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    /**
     * Null when nothing is open, unlike Bukkit, where this returns an InventoryView that is never
     * null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public void closeInventory() {
        openInventory = null;
    }
}
