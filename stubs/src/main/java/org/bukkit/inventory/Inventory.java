// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    /**
     * Every material stacks to 64 here, while in Bukkit the limit depends on the material.
     */
    static final int MAX_STACK = 64;

    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /** Hands back what did not fit, by the index of the item given. */
    public Map<Integer, ItemStack> addItem(ItemStack... items) {
        Map<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            // Stacks of the same plain material are topped up before empty slots are taken
            for (boolean topUp : new boolean[] {true, false}) {
                for (int slot = 0; slot < slots.length && left > 0; slot++) {
                    if (topUp ? !items[i].stacksWith(slots[slot]) : slots[slot] != null) continue;
                    if (!topUp) slots[slot] = items[i].copy(0);
                    int moved = Math.min(left, MAX_STACK - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) leftover.put(i, items[i].copy(left));
        }
        return leftover;
    }
}
