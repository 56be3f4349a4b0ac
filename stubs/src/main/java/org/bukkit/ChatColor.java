// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GREEN('a'), GRAY('7'), YELLOW('e'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String text) {
        // Drops § and any one character after it, while Bukkit strips only valid color and format
        // codes.
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }
}
