// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

/**
 * Holds only x, y and z, while Bukkit's Location also has a world, yaw and pitch.
 */
public record Location(double x, double y, double z) {
}
