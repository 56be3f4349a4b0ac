/*
 * Runs the DailyRewards999 plugin end to end: each test builds a Server over a temporary plugins
 * folder, loads and enables the plugin with any config.yml and data.yml it writes first, then acts
 * as Steve by typing daily and clicking menu slots. Results are read from Steve's messages and
 * inventories, the world's dropped items, captured log lines and the saved data.yml. Calling start
 * again brings a new server and player but keeps the data folder, as a restart would.
 */
package com.yourname.dailyrewards999;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DailyRewards999Test {
    // === Harness: the plugin as the stand-in server loads it ===
    static final Logger LOGGER = Logger.getLogger("DailyRewards999");

    /**
     * A new folder for each test; repeated starts within one test share it, so saved files carry
     * over to the next start.
     */
    @TempDir
    File plugins;
    Server server;
    JavaPlugin plugin;
    Player steve;
    final List<String> log = new ArrayList<>();

    @BeforeEach
    void captureLog() {
        // LOGGER is static, so handlers added by earlier tests stay attached, each filling its own
        // test's list. Records reach it only if plugin.yml names the plugin DailyRewards999, since
        // that is the name JavaPlugin.getLogger looks up.
        LOGGER.addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }
        });
    }

    /** Writes config.yml and data.yml when given ("UUID" stands for Steve's), then enables. */
    void start(String config, String data) throws Exception {
        // A new Server drops the commands, event handlers and world of any earlier start; only
        // files on disk carry over.
        server = new Server(plugins);
        plugin = server.loadPlugin();
        // The UUID is derived from the name, so Steve keeps the same one across starts and saved
        // data still matches him.
        steve = server.join("Steve");
        plugin.getDataFolder().mkdirs();
        if (config != null) write("config.yml", config);
        if (data != null) write("data.yml", data.replace("UUID", steve.getUniqueId().toString()));
        plugin.onEnable();
    }

    void write(String name, String text) throws Exception {
        Files.writeString(new File(plugin.getDataFolder(), name).toPath(), text);
    }

    static String claimed(long secondsAgo, int streakDay) {
        // claimed(3600, 1) gives lastClaim one hour before now and streakDay 1, under the literal
        // key UUID that start swaps for Steve's.
        long lastClaim = Instant.now().getEpochSecond() - secondsAgo;
        return "UUID:\n  lastClaim: " + lastClaim + "\n  streakDay: " + streakDay + "\n";
    }

    Inventory daily() {
        server.dispatchCommand(steve, "daily");
        return steve.getOpenInventory();
    }

    static String pane(Inventory menu, int slot) {
        return ChatColor.stripColor(menu.getItem(slot).getItemMeta().getDisplayName());
    }

    String lastMessage() {
        return ChatColor.stripColor(steve.messages.get(steve.messages.size() - 1));
    }

    // === One test a job ===

    @Test
    void enableWritesConfigAndDataFiles() throws Exception {
        start(null, null);
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "data.yml").isFile());
        assertEquals(List.of("DailyRewards999 enabled."), log);
    }

    @Test
    void dailyOpensTheMenu() throws Exception {
        start(null, null);
        Inventory menu = daily();
        assertEquals(ChatColor.DARK_GREEN + "Daily Rewards", menu.getTitle());
        assertEquals(9, menu.getSize());
        assertEquals("Day 1 - Click to claim!", pane(menu, 0));
        assertEquals(Material.GREEN_STAINED_GLASS_PANE, menu.getItem(0).getType());
        assertEquals("Day 7", pane(menu, 6));
        assertEquals(Material.RED_STAINED_GLASS_PANE, menu.getItem(6).getType());
        assertNull(menu.getItem(7));
    }

    @Test
    void claimGivesTheItemsAndSavesTheStreak() throws Exception {
        start(null, null);
        daily();
        server.click(steve, 0);
        assertEquals(16, steve.getInventory().getItem(0).getAmount());
        assertEquals("You claimed your Day 1 reward: BREAD (16)", lastMessage());
        assertNull(steve.getOpenInventory());
        YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "data.yml"));
        assertEquals(1, data.getInt(steve.getUniqueId() + ".streakDay", 0));
    }

    @Test
    void tabCompletionOffersNothing() throws Exception {
        start(null, null);
        assertEquals(List.of(), server.getCommand("daily").tabComplete(steve, "daily "));
    }

    @Test
    void streakSurvivesStopAndStart() throws Exception {
        start(null, null);
        daily();
        server.click(steve, 0);
        plugin.onDisable();
        assertEquals("DailyRewards999 disabled.", log.get(log.size() - 1));
        // The same folder is reused, so the saved claim is loaded and day 1 shows as claimed.
        start(null, null);
        assertEquals("Day 1 - Claimed", pane(daily(), 0));
    }

    // === Rules the jobs rest on ===

    @Test
    void configKeysAndValuesAreReadOrSkipped() throws Exception {
        // Day5 counts as day 5 despite the capital; day, dayX, day-2 and day55 fail as keys; day1
        // fails on a lower-case material, day2 on an unknown one; day3's amount of 0 shows as 1.
        start("rewards:\n  Day5: DIAMOND (2)\n  day: BREAD (1)\n  dayX: BREAD (1)\n  day-2: BREAD (1)\n"
                + "  day1: diamond (1)\n  day2: UNKNOWN (1)\n  day3: STONE (0)\n  day9: BREAD (1)\n  day55: BREAD (1)\n", null);
        // The first six log lines must come in this order, which is not the order of the keys in
        // the file.
        assertEquals(List.of("Invalid reward day key: day-2", "Invalid reward day key: day",
                "Invalid reward day key: dayX", "Invalid reward format for day1: diamond (1)",
                "Invalid reward format for day2: UNKNOWN (1)", "Invalid reward day key: day55"), log.subList(0, 6));
        Inventory menu = daily();
        assertEquals(9, menu.getSize());
        assertEquals("Reward: STONE (1)", ChatColor.stripColor(menu.getItem(2).getItemMeta().getLore().get(1)));
        assertEquals("Reward: DIAMOND (2)", ChatColor.stripColor(menu.getItem(4).getItemMeta().getLore().get(1)));
        start("rewards:\n  day10: BREAD (1)\n", null);
        // Ten days need a second row: the size rises in steps of nine, here to 18.
        assertEquals(18, daily().getSize());
    }

    @Test
    void streakFollowsTheCooldown() throws Exception {
        // Claimed an hour ago, day 2 stays locked; at exactly 86400 seconds it opens; past two
        // days a streak of 3 resets to day 1.
        start(null, claimed(3600, 1));
        assertEquals("Day 2", pane(daily(), 1));
        start(null, claimed(86400, 1));
        assertEquals("Day 2 - Click to claim!", pane(daily(), 1));
        start(null, claimed(2 * 86400 + 1, 3));
        Inventory menu = daily();
        assertEquals("Day 1 - Click to claim!", pane(menu, 0));
        assertEquals(List.of("Your streak was reset due to inactivity.", "Claim Day 1 to start again.",
                "Reward: BREAD (16)"), menu.getItem(0).getItemMeta().getLore().stream().map(ChatColor::stripColor).toList());
        server.click(steve, 0);
        assertEquals("You claimed your Day 1 reward: BREAD (16)", lastMessage());
        start("rewards:\n  day1: BREAD (1)\n  day3: BREAD (3)\n", claimed(86400, 1));
        daily();
        // With only days 1 and 3, day 3 follows day 1 and sits in slot 2, since day n sits in slot
        // n minus 1.
        server.click(steve, 2);
        assertEquals("You claimed your Day 3 reward: BREAD (3)", lastMessage());
        start(null, claimed(86400, 7));
        assertEquals("Day 1 - Click to claim!", pane(daily(), 0));
    }

    /** Opens two menus, claims day 1 from the second, then clicks day 1 in the first. */
    void claimFromTwoMenus() {
        // Both menus are built before the claim, so the first still shows day 1 as claimable when
        // reopened.
        Inventory first = daily();
        daily();
        server.click(steve, 0);
        steve.openInventory(first);
        server.click(steve, 0);
    }

    @Test
    void claimsFromEarlierMenusAreRefused() throws Exception {
        start(null, null);
        claimFromTwoMenus();
        // With seven days the next day after the claim is day 2, so the stale day-1 pane is
        // refused outright.
        assertEquals("You cannot claim this reward right now.", lastMessage());

        // With one day, day 1 comes next again, so the stale pane meets the cooldown instead.
        start("rewards:\n  day1: BREAD (16)\n", "");
        claimFromTwoMenus();
        String wait = lastMessage();
        assertTrue(wait.equals("You must wait 24h 0s before claiming the next reward.")
                || wait.equals("You must wait 23h 59m 59s before claiming the next reward."), wait);
        assertEquals(16, steve.getInventory().getItem(0).getAmount());
    }

    @Test
    void commandIsRefused() throws Exception {
        start("claim_cooldown_seconds: 60\n", null);
        assertTrue(log.contains("No rewards section found in config.yml!"));
        assertNull(daily());
        assertEquals("No rewards configured.", lastMessage());
        steve.permissions.clear();
        assertNull(daily());
        assertEquals("You do not have permission to use this command.", lastMessage());
        List<String> console = new ArrayList<>();
        server.dispatchCommand(console::add, "daily");
        assertEquals(List.of(ChatColor.RED + "Only players can use this command."), console);
    }

    @Test
    void clicksOutsideTheClaimablePaneClaimNothing() throws Exception {
        start(null, null);
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.STONE, 3));
        // The plugin must leave other inventories alone, so Server.click moves the stone stack
        // into Steve's empty inventory.
        steve.openInventory(chest);
        assertFalse(server.click(steve, 0).isCancelled());
        assertEquals(3, steve.getInventory().getItem(0).getAmount());

        Inventory menu = daily();
        // A locked day and an empty slot are both cancelled, change nothing, send nothing and
        // leave the menu open.
        assertTrue(server.click(steve, 1).isCancelled());
        assertTrue(server.click(steve, 8).isCancelled());
        assertEquals("Day 2", pane(menu, 1));
        assertTrue(steve.messages.isEmpty());
        assertEquals(menu, steve.getOpenInventory());
    }

    @Test
    void fullInventoryDropsTheRest() throws Exception {
        start("rewards:\n  day1: STONE (5000)\n", null);
        daily();
        server.click(steve, 0);
        // 36 slots of 64 hold 2304, so the last slot is full and the first dropped stack holds the
        // other 2696.
        assertEquals(64, steve.getInventory().getItem(35).getAmount());
        assertEquals(5000 - 36 * 64, steve.getWorld().dropped.get(0).getAmount());
    }
}
