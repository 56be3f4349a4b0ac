// Stand-in for the Bukkit API of a Minecraft server: whoever can click in an inventory.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
}
