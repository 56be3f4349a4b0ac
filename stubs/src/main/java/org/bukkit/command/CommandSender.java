// Stand-in for the Bukkit API of a Minecraft server: whoever can type a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
