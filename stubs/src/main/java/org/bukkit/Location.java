// Stand-in for the Bukkit API of a Minecraft server: a place in the world.
package org.bukkit;

public record Location(double x, double y, double z) {
}
