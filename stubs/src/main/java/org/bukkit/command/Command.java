// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.command;

import java.util.Arrays;
import java.util.List;

public class Command {
    private final String name;
    private TabExecutor executor;
    private TabExecutor completer;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabExecutor completer) {
        this.completer = completer;
    }

    // line is what was typed, without the slash: the label, then the arguments after spaces
    public boolean execute(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        // Bukkit's PluginCommand would test the command's permission first, which this stub does
        // not.
        return executor.onCommand(sender, this, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        return completer.onTabComplete(sender, this, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
