/*
 * Runs a daily login reward streak for players, shown as a menu of glass panes with one slot per
 * configured day. On enable, the config is parsed into a day-to-reward map and per-player progress
 * is loaded from data.yml, keyed by player UUID. /daily builds the menu from the stored last claim
 * time and streak day. The click listener spots the menu by its title, reads the day number back
 * out of the clicked pane's name, and hands it to handleClaim. handleClaim checks the claim again
 * against stored data before giving items and saving.
 */
package com.yourname.dailyrewards999;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DailyRewards999 extends JavaPlugin implements Listener, TabExecutor {
    // === Fields ===
    private File dataFile;
    /**
     * In-memory copy of data.yml; each successful claim writes into it and saves it to disk at
     * once.
     */
    private YamlConfiguration dataConfig;
    /**
     * Minimum gap between claims; a gap of more than twice this value lapses the streak.
     */
    private long claimCooldownSeconds;
    /**
     * Day number to reward, filled in ascending day order; some day numbers may have no entry.
     */
    private LinkedHashMap<Integer, Reward> rewardsMap;

    // === Constants ===
    private static final String PERMISSION_DAILY_USE = "daily.use";
    private static final String INVENTORY_TITLE = ChatColor.DARK_GREEN + "Daily Rewards";
    private static final Material CLAIMABLE_PANE_MATERIAL = Material.GREEN_STAINED_GLASS_PANE;
    private static final Material UNCLAIMED_PANE_MATERIAL = Material.RED_STAINED_GLASS_PANE;
    private static final String DATA_FILE_NAME = "data.yml";
    /**
     * Accepts an upper-case material name, a space and a count in parentheses, for example
     * "DIAMOND (3)"; group 1 is the material and group 2 is the amount, the same shape
     * Reward.toString produces.
     */
    private static final Pattern REWARD_PATTERN = Pattern.compile("^([A-Z_]+) \\((\\d+)\\)$");

    @Override
    public void onEnable() {
        // Save default config if not present
        saveDefaultConfig();

        // Load config values
        loadConfigValues();

        // Setup data file
        setupDataFile();

        // Register events & commands
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("daily").setExecutor(this);
        getCommand("daily").setTabCompleter(this);

        getLogger().info("DailyRewards999 enabled.");
    }

    @Override
    public void onDisable() {
        // Claims already save as they happen, so this only writes out whatever is still held in
        // memory.
        saveDataFile(); // Save player progress on shutdown
        getLogger().info("DailyRewards999 disabled.");
    }

    // === Config Loading ===

    private void loadConfigValues() {
        FileConfiguration config = getConfig();
        // Default of 86400 seconds is one day.
        claimCooldownSeconds = config.getLong("claim_cooldown_seconds", 86400L);

        rewardsMap = new LinkedHashMap<>();
        ConfigurationSection rewardsSection = config.getConfigurationSection("rewards");

        if (rewardsSection == null) {
            getLogger().warning("No rewards section found in config.yml!");
            return;
        }

        // Only top-level keys are read; they are sorted by their parsed number so "day2" comes
        // before "day10", and unparseable keys (-1) sort first and are then rejected below.
        List<String> keys = new ArrayList<>(rewardsSection.getKeys(false));
        keys.sort(Comparator.comparingInt(this::extractDayNumber));

        for (String key : keys) {
            String rewardString = rewardsSection.getString(key);
            int day = extractDayNumber(key);
            // A menu holds at most 54 slots
            if (day < 1 || day > 54) {
                getLogger().warning("Invalid reward day key: " + key);
                continue;
            }
            Reward reward = parseReward(rewardString);
            if (reward == null) {
                getLogger().warning("Invalid reward format for " + key + ": " + rewardString);
                continue;
            }
            // Two keys with the same number, such as "day1" and "Day1", both parse to 1; the later
            // one replaces the reward but keeps the first one's position in the map.
            rewardsMap.put(day, reward);
        }
    }

    private int extractDayNumber(String key) {
        if (key == null) return -1;
        // The prefix check ignores case and the rest is parsed as-is: "Day07" gives 7, while "day
        // 7" fails on the space and gives -1.
        if (!key.toLowerCase().startsWith("day")) return -1;
        try {
            return Integer.parseInt(key.substring(3));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Reward parseReward(String rewardString) {
        if (rewardString == null) return null;
        // Surrounding whitespace is trimmed, then the whole string must match the pattern.
        Matcher matcher = REWARD_PATTERN.matcher(rewardString.trim());
        if (!matcher.matches()) return null;

        String materialName = matcher.group(1);
        int amount;
        try {
            // The pattern guarantees digits, so this only fails on overflow, such as
            // "(99999999999)".
            amount = Integer.parseInt(matcher.group(2));
        } catch (NumberFormatException e) {
            return null;
        }

        // The lookup uses the exact upper-case name; an unknown name drops the entry.
        Material material = Material.getMaterial(materialName);
        if (material == null) return null;

        // A count of zero, as in "STONE (0)", is raised to 1.
        if (amount < 1) amount = 1;

        return new Reward(material, amount);
    }

    // === Data File Handling ===

    private void setupDataFile() {
        dataFile = new File(getDataFolder(), DATA_FILE_NAME);
        if (!dataFile.exists()) {
            try {
                getDataFolder().mkdirs();
                // A failure is only logged; loading below still runs.
                dataFile.createNewFile();
            } catch (IOException e) {
                getLogger().severe("Could not create data file: " + e.getMessage());
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    private void saveDataFile() {
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            getLogger().severe("Could not save data file: " + e.getMessage());
        }
    }

    private PlayerData getPlayerData(UUID uuid) {
        String path = uuid.toString();
        // A player with no entry reads as lastClaim 0 and streakDay 0, which every caller treats
        // as never having claimed.
        long lastClaim = dataConfig.getLong(path + ".lastClaim", 0L);
        int streakDay = dataConfig.getInt(path + ".streakDay", 0);
        return new PlayerData(lastClaim, streakDay);
    }

    private void setPlayerData(UUID uuid, PlayerData data) {
        String path = uuid.toString();
        dataConfig.set(path + ".lastClaim", data.lastClaim);
        dataConfig.set(path + ".streakDay", data.streakDay);
        saveDataFile();
    }

    private void resetPlayerData(UUID uuid) {
        String path = uuid.toString();
        // Setting the UUID path to null removes the whole player section, lastClaim and streakDay
        // together.
        dataConfig.set(path, null);
        saveDataFile();
    }

    // === Permission Check ===

    private boolean hasPermission(Player player) {
        return player.hasPermission(PERMISSION_DAILY_USE);
    }

    // === Helper Methods ===

    private int getMaxDay() {
        if (rewardsMap.isEmpty()) return 0;
        // Returns the highest day number, not the count: with days 1, 3 and 7 configured, it
        // returns 7.
        return Collections.max(rewardsMap.keySet());
    }

    private Inventory createDailyInventory(Player player) {
        int maxDay = getMaxDay();
        if (maxDay == 0) return null; // no rewards configured

        // With maxDay 10 this gives (9/9+1)*9 = 18 slots; 9 gives 9; the cap of 54 gives 54.
        int size = ((maxDay - 1) / 9 + 1) * 9; // round up to full rows of 9
        Inventory inv = Bukkit.createInventory(null, size, INVENTORY_TITLE);

        PlayerData pdata = getPlayerData(player.getUniqueId());
        long now = Instant.now().getEpochSecond();

        // Determine if player streak is still valid based on last claim
        // If last claim is longer than 2x cooldown (48h default), reset streak

        boolean resetStreak = false;
        if (pdata.lastClaim > 0) {
            long diff = now - pdata.lastClaim;
            // With the default cooldown, 172801 seconds since the last claim lapses the streak,
            // and exactly 172800 does not.
            if (diff > claimCooldownSeconds * 2) {
                resetStreak = true;
            }
        }

        int streakDay = resetStreak ? 0 : pdata.streakDay;
        int nextDay = streakDay + 1;
        // Once the final day has been claimed, the cycle starts again at day 1.
        if (nextDay > maxDay) {
            nextDay = 1;
            streakDay = 0;
        }
        // Days missing from the config are skipped
        while (nextDay < maxDay && !rewardsMap.containsKey(nextDay)) nextDay++;

        boolean canClaimNext = false;
        // A lastClaim of 0 means no claim has ever been stored, so the cooldown does not apply.
        if (pdata.lastClaim == 0) {
            // Never claimed before
            canClaimNext = true;
        } else {
            long diff = now - pdata.lastClaim;
            if (diff >= claimCooldownSeconds) {
                canClaimNext = true;
            }
        }

        // Every slot up to maxDay gets a pane, including days missing from the config; those show
        // no reward line.
        for (int day = 1; day <= maxDay; day++) {
            ItemStack pane;
            String displayName;
            List<String> lore = new ArrayList<>();

            // streakDay holds the last day claimed, so skipped unconfigured days below it also
            // show as claimed.
            if (day <= streakDay) {
                // Already claimed this day
                pane = new ItemStack(CLAIMABLE_PANE_MATERIAL);
                displayName = ChatColor.GREEN + "Day " + day + " - Claimed";
                lore.add(ChatColor.GRAY + "You have claimed this reward.");
                Reward reward = rewardsMap.get(day);
                if (reward != null) {
                    lore.add(ChatColor.YELLOW + "Reward: " + reward.toString());
                }
            } else if (day == nextDay && canClaimNext && !resetStreak) {
                // Claimable next day
                pane = new ItemStack(CLAIMABLE_PANE_MATERIAL);
                displayName = ChatColor.GREEN + "Day " + day + " - Click to claim!";
                lore.add(ChatColor.YELLOW + "Click to claim your reward.");
                Reward reward = rewardsMap.get(day);
                if (reward != null) {
                    lore.add(ChatColor.YELLOW + "Reward: " + reward.toString());
                }
            } else {
                // Not claimable (either future days or missed streak)
                pane = new ItemStack(UNCLAIMED_PANE_MATERIAL);
                displayName = ChatColor.RED + "Day " + day;
                // After a reset nextDay is the first configured day, as streakDay is 0.
                if (day == nextDay && resetStreak) {
                    // That day stays clickable so the streak can be restarted
                    displayName = ChatColor.RED + "Day " + day + " - Click to claim!";
                    // This pane's name still contains "Click to claim!", so the click handler
                    // accepts it even though it is red.
                    lore.add(ChatColor.RED + "Your streak was reset due to inactivity.");
                    lore.add(ChatColor.GRAY + "Claim Day 1 to start again.");
                } else {
                    lore.add(ChatColor.GRAY + "Not claimable yet.");
                }
                Reward reward = rewardsMap.get(day);
                if (reward != null) {
                    lore.add(ChatColor.YELLOW + "Reward: " + reward.toString());
                }
            }

            ItemMeta meta = pane.getItemMeta();
            meta.setDisplayName(displayName);
            meta.setLore(lore);
            pane.setItemMeta(meta);

            // Day N goes in slot N-1, which is why the day range is capped at 54.
            inv.setItem(day - 1, pane);
        }

        return inv;
    }

    private void giveReward(Player player, Reward reward) {
        ItemStack item = new ItemStack(reward.material, reward.amount);
        // Try to give item to player inventory, drop if full
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(item);
        if (!leftover.isEmpty()) {
            // Overflow is dropped at the player's feet, so a full inventory never loses the
            // reward.
            leftover.values().forEach(i -> player.getWorld().dropItemNaturally(player.getLocation(), i));
        }
    }

    private void handleClaim(Player player, int day) {
        UUID uuid = player.getUniqueId();
        PlayerData pdata = getPlayerData(uuid);

        long now = Instant.now().getEpochSecond();

        // Check if player can claim this day
        boolean resetStreak = false;
        if (pdata.lastClaim > 0) {
            long diff = now - pdata.lastClaim;
            if (diff > claimCooldownSeconds * 2) {
                resetStreak = true;
            }
        }

        // The lapse rule is checked again here because the menu may have been open for a while;
        // after a lapse the expected day restarts at 1.
        int expectedDay = resetStreak ? 1 : pdata.streakDay + 1;
        // After the last day the cycle starts over at day 1
        if (expectedDay > getMaxDay()) {
            expectedDay = 1;
        }
        while (expectedDay < getMaxDay() && !rewardsMap.containsKey(expectedDay)) expectedDay++;

        // A click on any pane other than the one computed here is refused, even if the pane's name
        // says it can be claimed.
        if (day != expectedDay) {
            player.sendMessage(ChatColor.RED + "You cannot claim this reward right now.");
            return;
        }

        if (pdata.lastClaim > 0 && (now - pdata.lastClaim) < claimCooldownSeconds) {
            // Example: cooldown 86400 and a claim 3600 seconds ago gives a wait of 82800, shown as
            // "23h 0s".
            long wait = claimCooldownSeconds - (now - pdata.lastClaim);
            player.sendMessage(ChatColor.RED + "You must wait " + formatSeconds(wait) + " before claiming the next reward.");
            return;
        }

        Reward reward = rewardsMap.get(day);
        if (reward == null) {
            player.sendMessage(ChatColor.RED + "Invalid reward day.");
            return;
        }

        giveReward(player, reward);

        // Update player data
        setPlayerData(uuid, new PlayerData(now, day));

        player.sendMessage(ChatColor.GREEN + "You claimed your Day " + day + " reward: " + reward.toString());

        // Close the GUI after claiming
        player.closeInventory();
    }

    /**
     * Example: 3725 gives "1h 2m 5s"; zero hours or minutes are left out, but seconds always
     * appear.
     */
    private String formatSeconds(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("h ");
        if (m > 0) sb.append(m).append("m ");
        sb.append(s).append("s");
        return sb.toString();
    }

    // === Command Handler ===

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Pattern-matching instanceof binds the sender as player in one step.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        if (!hasPermission(player)) {
            player.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return true;
        }

        // /daily takes no arguments; any extra ones are ignored and the menu opens.
        if (command.getName().equalsIgnoreCase("daily")) {
            Inventory inv = createDailyInventory(player);
            if (inv == null) {
                player.sendMessage(ChatColor.RED + "No rewards configured.");
                return true;
            }
            player.openInventory(inv);
            return true;
        }

        return false;
    }

    // === Tab Completion (no args) ===

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // No tab completion for /daily - no args
        return Collections.emptyList();
    }

    // === Event Handlers ===

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // The menu is recognized only by its title string, so any view with the same title is
        // handled here.
        if (!event.getView().getTitle().equals(INVENTORY_TITLE)) {
            return;
        }

        // Cancels every click while this view is open, including clicks in the player's own
        // inventory half.
        event.setCancelled(true); // Prevent taking items from GUI

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null) return;

        if (!clicked.hasItemMeta()) return;
        ItemMeta meta = clicked.getItemMeta();
        if (meta == null) return;

        String displayName = meta.getDisplayName();
        if (displayName == null) return;

        // Only handle claims from panes with "Click to claim!"
        if (!displayName.contains("Click to claim")) return;

        // Parse day from display name
        int day = extractDayFromDisplayName(displayName);
        // A non-positive day means the pane name could not be parsed.
        if (day < 1) return;

        // The pane name is only a hint; handleClaim recomputes the allowed day from saved data.
        handleClaim(player, day);
    }

    private int extractDayFromDisplayName(String displayName) {
        // Format: "Day X - Click to claim!"
        String plain = ChatColor.stripColor(displayName);
        // Colour codes are stripped first, so "Day 5 - Click to claim!" splits into words and the
        // second word, "5", is parsed.
        if (!plain.toLowerCase().startsWith("day ")) return -1;
        try {
            String[] parts = plain.split(" ");
            return Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    // === Reward and player data holders ===

    private static class Reward {
        final Material material;
        final int amount;

        Reward(Material material, int amount) {
            this.material = material;
            this.amount = amount;
        }

        @Override
        public String toString() {
            // Shown in pane lore and claim messages, in the same "NAME (count)" shape the config
            // uses.
            return material.name() + " (" + amount + ")";
        }
    }

    private static class PlayerData {
        /**
         * Epoch seconds of the last claim, with 0 meaning never; streakDay is the day number last
         * claimed.
         */
        final long lastClaim;
        final int streakDay;

        PlayerData(long lastClaim, int streakDay) {
            this.lastClaim = lastClaim;
            this.streakDay = streakDay;
        }
    }
}
