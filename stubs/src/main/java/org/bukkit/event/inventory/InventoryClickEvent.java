// Stand-in for the Bukkit API of a Minecraft server: a player clicks a slot of the inventory it has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Player player;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player player, int slot) {
        this.player = player;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return player;
    }

    // The view is the open inventory itself: the plugin reads only its title
    public Inventory getView() {
        return player.getOpenInventory();
    }

    public ItemStack getCurrentItem() {
        return getView().getItem(slot);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
