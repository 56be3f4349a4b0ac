// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // Returns the stored meta itself, unlike Bukkit, which hands out a copy that setItemMeta
        // must write back.
        return meta != null ? meta : new ItemMeta();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    // Stand-in helpers for Inventory.addItem
    ItemStack copy(int amount) {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta;
        return copy;
    }

    boolean stacksWith(ItemStack other) {
        return other != null && other.type == type && other.meta == null && meta == null;
    }

    @Override
    public String toString() {
        return amount + " " + type + (meta == null ? "" : " \"" + meta.getDisplayName() + "\" " + meta.getLore());
    }
}
