// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

public enum Material {
    GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    BREAD, IRON_INGOT, GOLD_INGOT, COOKED_BEEF, DIAMOND, EMERALD, GOLDEN_APPLE, STONE;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
