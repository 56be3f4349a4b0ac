// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
}
