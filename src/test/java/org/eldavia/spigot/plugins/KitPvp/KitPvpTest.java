/*
 * Tests the plug-in end to end. Each test sends console lines through run and checks two things:
 * the printed text and the YAML files the plug-in wrote. Calling start again after a "stop" line
 * builds a new server over the same folder, which acts as a restart, so the new plug-in must read
 * back what the old one saved. Files are always re-read from disk, so every assertion sees saved
 * state, not memory.
 */
package org.eldavia.spigot.plugins.KitPvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Each test starts the stand-in server in a new folder; it loads the plug-in from target/classes
 * through plugin.yml and onEnable, afresh each time, and is driven by console lines.
 */
class KitPvpTest {
  /**
   * JUnit gives each test method its own empty folder, so no file from one test reaches another; a
   * second start within one test reuses this folder.
   */
  @TempDir
  Path dir;
  /**
   * Collects everything the server prints; run resets it, so each batch returns only its own
   * output.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;
  private Console console;

  @BeforeEach
  void start() throws Exception {
    // Creating a Server also makes it the one Bukkit's static methods return, so after a second
    // start the plug-in's static calls reach the new server; autoflush and UTF-8 match how run
    // decodes the buffer.
    server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), dir.toFile());
    console = new Console(server);
    // Loads the compiled main classes, so they must be built into target/classes before the tests
    // run.
    server.loadPlugin(Path.of("target/classes").toUri().toURL());
  }

  /** Runs console lines and returns what they printed, without colour codes. */
  private String run(String... lines) {
    // Without this reset, output from earlier lines would satisfy later assertions.
    out.reset();
    for (String line : lines) {
      console.run(line);
    }
    String printed = out.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
    // A reported stack trace, or a printed "Console line failed", fails the test here, with the
    // whole output as the message.
    assertFalse(printed.contains("Exception") || printed.contains("Console line failed"), printed);
    return printed;
  }

  /**
   * Each part is a plain substring check; on failure the missing part and the full output are
   * shown.
   */
  private static void assertHas(String printed, String... parts) {
    for (String part : parts) {
      assertTrue(printed.contains(part), part + " not in:\n" + printed);
    }
  }

  /**
   * Reads the file afresh on each call, so only what the plug-in has saved is visible; an absent
   * file gives an empty configuration.
   */
  private FileConfiguration file(String name) {
    return YamlConfiguration.loadConfiguration(dir.resolve("plugins/KitPvp/" + name).toFile());
  }

  /**
   * Gives the prefix players.<uuid>. of a player's record; the player must be online on the
   * current server, as getPlayer gives null otherwise.
   */
  private String record(String name) {
    return "players." + server.getPlayer(name).getUniqueId() + ".";
  }

  @Test
  void startWritesItsFilesRegistersTheCommandsAndAppliesTheStoredSpawn() throws Exception {
    // The spawn 5, 70, -3 is stored through /setspawn before stop, so after the restart onEnable
    // must read it from config.yml and put Bob there on join.
    run("join Alice", "op Alice", "move Alice 5 70 -3", "Alice: /setspawn", "stop");
    for (String name : List.of("config.yml", "kits.yml", "playerdata.yml")) {
      assertTrue(Files.exists(dir.resolve("plugins/KitPvp/" + name)), name);
    }
    start();
    assertHas(run("join Bob", "show Bob"), "[show Bob] world 5.0 70.0 -3.0");
    for (String label : List.of("stats", "spawn", "setspawn", "eco", "scoreboard", "bounty", "kit", "kits")) {
      // A label the plug-in failed to register would print Unknown command.
      assertFalse(run("Bob: /" + label).contains("Unknown command"), label);
    }
  }

  @Test
  void firstJoinWritesTheRecordAndALaterJoinLeavesIt() {
    run("join Alice");
    String alice = record("Alice");
    assertEquals("Alice", file("playerdata.yml").getString(alice + "name"));
    for (String key : List.of("operator", "stats.kills", "stats.deaths", "stats.killstreak", "balance", "level")) {
      assertTrue(file("playerdata.yml").contains(alice + key), key);
    }
    // The balance of 5 and an operator flag still false show that the rejoin left alone the record
    // written at the first join, when Alice was not yet an operator.
    run("op Alice", "Alice: /eco give Alice 5", "quit Alice", "join Alice");
    assertEquals(5, file("playerdata.yml").getInt(alice + "balance"));
    assertFalse(file("playerdata.yml").getBoolean(alice + "operator"));
  }

  @Test
  void statsShowsOwnOrAnothersKillsDeathsRatioAndStreak() {
    // Two kills give Alice 2 kills and 0 deaths; with no deaths the ratio is the kills, 2, and
    // Bob's 0 kills over 2 deaths show as 0.
    run("join Alice", "join Bob", "op Alice", "kill Alice Bob", "kill Alice Bob");
    assertHas(run("Alice: /stats"), "Your stats:", "Kills: 2\n", "Deaths: 0\n", "K/D Ratio: 2\n", "Killstreak: 2\n");
    assertHas(run("Alice: /stats Bob"), "Bob's stats:", "Kills: 0\n", "Deaths: 2\n", "K/D Ratio: 0\n");
  }

  @Test
  void ratioIsTheKillsWithoutDeathsAndKeepsTwoDecimals() throws Exception {
    run("join Alice", "join Bob", "stop");
    FileConfiguration data = file("playerdata.yml");
    // The records are edited on disk between stop and start, so the new plug-in must load them: 7
    // over 3 is 2.333..., shown as 2.33, and Bob's 5 kills with no deaths show as 5.
    data.set(record("Alice") + "stats.kills", 7);
    data.set(record("Alice") + "stats.deaths", 3);
    data.set(record("Bob") + "stats.kills", 5);
    data.save(dir.resolve("plugins/KitPvp/playerdata.yml").toFile());
    start();
    run("join Alice", "join Bob", "op Alice");
    assertHas(run("Alice: /stats"), "K/D Ratio: 2.33\n");
    assertHas(run("Alice: /stats Bob"), "K/D Ratio: 5\n");
  }

  @Test
  void spawnSendsOneselfOrAnotherPlayerToSpawn() {
    // Both move away from the world's default spawn 0, 64, 0, so the show lines prove each was
    // sent back.
    run("join Alice", "join Bob", "op Alice", "move Alice 9 9 9", "move Bob 8 8 8");
    assertHas(run("Alice: /spawn", "Alice: /spawn Bob", "show Alice", "show Bob"), "Successfully sent Bob to spawn!",
        "[show Alice] world 0.0 64.0 0.0", "[show Bob] world 0.0 64.0 0.0");
  }

  @Test
  void setspawnStoresEchoesAndSetsTheSpawnOfTheWorld() {
    // 12.7 and -4.2 floor to 12 and -5, so the stored, echoed and applied spawn uses block
    // coordinates, and -4.2 goes down to -5, not toward zero.
    run("join Alice", "op Alice", "move Alice 12.7 70 -4.2");
    assertHas(run("Alice: /setspawn", "join Bob", "show Bob"), "World: world\n", "X: 12\n", "Y: 70\n", "Z: -5\n",
        "[show Bob] world 12.0 70.0 -5.0");
    assertEquals(-5, file("config.yml").getInt("spawn-location.z"));
  }

  @Test
  void ecoGivesTakesAndGetsButNeverTakesTheWholeBalance() {
    // 100 given less 40 taken leaves 60; a take equal to the whole 60 is expected to be refused,
    // leaving 60.
    run("join Alice", "op Alice", "Alice: /eco give Alice 100", "Alice: /eco take Alice 40");
    assertHas(run("Alice: /eco get Alice"), "Alice has a balance of $60\n");
    assertHas(run("Alice: /eco take Alice 60", "Alice: /eco get Alice"), "doesn't have enough money", "balance of $60\n");
  }

  @Test
  void bountyIsPaidFromTheBalanceAndAddsUp() {
    run("join Alice", "join Bob", "op Alice", "Alice: /eco give Alice 200");
    // Bounties on one target add up: 50 plus 100 is 150 under bounties.<uuid>, and both come from
    // Alice's 200, leaving 50.
    assertHas(run("Alice: /bounty Bob 50", "Alice: /bounty Bob 100"), "Alice has placed a bounty on Bob worth $50");
    assertEquals(150, file("playerdata.yml").getInt("bounties." + server.getPlayer("Bob").getUniqueId()));
    assertEquals(50, file("playerdata.yml").getInt(record("Alice") + "balance"));
  }

  @Test
  void bountyChecksTheMoneyBeforeTheMinimumAndRefusesOneself() {
    run("join Alice", "join Bob", "op Alice", "Alice: /eco give Alice 40");
    // With 40 in hand, 45 is refused for money even though it is also under 50, so money is
    // checked first; 30 passes the money check and fails the minimum. None of these writes a
    // bounties section.
    assertHas(run("Alice: /bounty Bob 45"), "You don't have enough money.");
    assertHas(run("Alice: /bounty Bob 30"), "Your bounty must be atleast 50.");
    assertHas(run("Alice: /bounty Alice 30"), "You cannot put a bounty on yourself!");
    assertFalse(file("playerdata.yml").contains("bounties"));
  }

  @Test
  void scoreboardSwitchesTheSidebarForEveryone() {
    run("join Alice", "join Bob", "op Alice");
    // Bob did not send the command, so an empty sidebar on him after the wait shows the switch
    // applies to every player.
    assertHas(run("Alice: /scoreboard off", "wait 10", "show Bob"), "Global scoreboard has been Disabled",
        "[show Bob] sidebar none");
    // Off while already off, a toggle from off to on, then on while already on give the three
    // messages in that order.
    assertHas(run("Alice: /scoreboard off", "Alice: /scoreboard toggle", "Alice: /scoreboard on", "wait 10", "show Bob"),
        "already disabled", "has been Enabled", "already enabled", "[show Bob] sidebar KitPVP Board");
  }

  @Test
  void sidebarShowsNameRankBalanceTagStatsAndLink() {
    // The balance is read from the file because the kill reward is not a fixed amount; the prefix
    // &c[VIP] is expected as Rank: VIP, and Bob, with no prefix, as No Rank.
    run("join Alice", "join Bob", "prefix Alice &c[VIP]", "kill Alice Bob", "hit Alice Bob");
    int balance = file("playerdata.yml").getInt(record("Alice") + "balance");
    assertHas(run("wait 10", "show Alice"), "] 9 Name: Alice\n", "] 8 Rank: VIP\n", "] 7 Balance: $" + balance + "\n",
        "] 6 Combat Log: 20\n", "] 5 Kills: 1\n", "] 4 Deaths: 0\n", "] 3 K/D Ratio: 1\n", "] 2 KillStreak: 1\n",
        "] 0 Players online: 2\n", "] -2 www.example.com\n");
    assertHas(run("show Bob"), "] 8 Rank: No Rank\n");
  }

  @Test
  void kitsAreCreatedFromTheInventoryListedSelectedAndDeleted() {
    // Only the bow and 16 arrows are held when the kit is created; the iron sword given afterwards
    // is gone after select, so selecting replaces the inventory with the saved slots.
    run("join Alice", "op Alice", "give Alice BOW", "give Alice ARROW 16", "Alice: /kit create Archer", "give Alice IRON_SWORD");
    assertHas(run("Alice: /kit list", "Alice: /kit select Archer", "show Alice"), "- Archer\n",
        "Successfully selected kit Archer", "inventory {0=BOW x1, 1=ARROW x16} armour");
    assertHas(run("Alice: /kit delete Archer", "Alice: /kit select Archer"), "Successfully deleted the kit Archer",
        "That kit doesn't exist!");
    // After the only kit is deleted, the kits section remains but holds no keys.
    assertEquals(0, file("kits.yml").getConfigurationSection("kits").getKeys(false).size());
  }

  @Test
  void kitNamesMatchIgnoringCase() {
    run("join Alice", "op Alice", "give Alice BOW", "Alice: /kit create Archer", "give Alice IRON_SWORD");
    // The kit is stored as Archer; create, select and delete with "archer" all find it, and delete
    // names and removes the stored Archer.
    assertHas(run("Alice: /kit create archer"), "There is already a kit with that name.");
    assertHas(run("Alice: /kit select archer", "show Alice"), "inventory {0=BOW x1} armour");
    assertHas(run("Alice: /kit delete archer", "Alice: /kit list"), "Successfully deleted the kit Archer");
    assertFalse(file("kits.yml").contains("kits.Archer"));
  }

  @Test
  void kitsAndBalancesSurviveARestart() throws Exception {
    // The kit and the balance must be saved to kits.yml and playerdata.yml before stop, since the
    // next onEnable loads only what is on disk.
    run("join Alice", "op Alice", "give Alice BOW", "Alice: /kit create Archer", "Alice: /eco give Alice 70", "stop");
    start();
    assertHas(run("join Alice", "op Alice", "Alice: /kit select Archer", "show Alice", "Alice: /eco get Alice"),
        "inventory {0=BOW x1} armour", "balance of $70");
  }

  @Test
  void kitsMenuShowsEachKitsIconDescriptionAndAvailability() {
    // Bob has the menu permission but not the kit's own, so his entry reads Available: No;
    // operator Alice sees Yes. The icon is a diamond sword, although the kit holds only a bow.
    run("join Alice", "join Bob", "op Alice", "give Alice BOW", "Alice: /kit create Archer", "perm Bob kitpvp.commands.kits");
    assertHas(run("Alice: /kits", "show Alice"), "open Select a kit {0=DIAMOND_SWORD x1 Archer "
        + "[Description: Change description in kits.yml!, Available: Yes]}");
    assertHas(run("Bob: /kits", "show Bob"), "Available: No]");
  }

  @Test
  void menuClickGivesAPermittedKitAndNothingCanBeTakenOut() {
    run("join Alice", "join Bob", "op Alice", "give Alice BOW", "Alice: /kit create Archer",
        "perm Bob kitpvp.commands.kits", "Bob: /kits");
    // The refused click leaves the inventory empty; once kitpvp.kits.Archer is granted, the same
    // click gives the kit. Both times the menu stays open with its icon in slot 0, so a click
    // takes nothing out of it.
    assertHas(run("click Bob 0", "show Bob"), "You cannot use this kit", "inventory {} armour",
        "open Select a kit {0=DIAMOND_SWORD");
    assertHas(run("perm Bob kitpvp.kits.Archer", "click Bob 0", "show Bob"), "Successfully selected kit Archer",
        "inventory {0=BOW x1} armour", "open Select a kit {0=DIAMOND_SWORD");
  }

  @Test
  void hitsAndArrowsTagBothPlayersUntilTheRunAfterTheTagReachesZero() {
    run("join Alice", "join Bob", "join Carol");
    // Hits and arrows tag both players, and shooting oneself is refused; all three tags end on the
    // same wait line, although Carol was tagged later, which matches the test's name: a tag ends
    // on the run after it reaches zero.
    assertHas(run("hit Alice Bob"), "[Bob] You are now in combat!", "[Alice] You are now in combat!");
    assertHas(run("shoot Carol Carol"), "[Carol] You cannot harm yourself!");
    assertHas(run("shoot Carol Alice"), "[Carol] You are now in combat!");
    assertFalse(run("wait 419").contains("no longer in combat"));
    assertHas(run("wait 1"), "[Alice] You are no longer in combat!", "[Bob] You are no longer in combat!",
        "[Carol] You are no longer in combat!");
  }

  @Test
  void taggedPlayersRunNoCommandWithoutTheBypassPermission() {
    // Both may use /stats, but only Bob holds the command-process bypass, so after the hit tags
    // both, only Alice's command is blocked.
    run("join Alice", "join Bob", "perm Alice kitpvp.commands.stats", "perm Bob kitpvp.commands.stats",
        "perm Bob kitpvp.combat.command-process", "hit Alice Bob");
    String printed = run("Alice: /stats", "Bob: /stats");
    assertHas(printed, "[Alice] You may not process commands while logged!", "[Bob] Your stats:");
    assertFalse(printed.contains("[Alice] Your stats:"));
  }

  @Test
  void pvpDeathRewardsTheKillerWithMoneyAndBountyAndSendsTheVictimToSpawn() {
    // Bob's earlier kill gives him a streak, which must drop to 0 when he dies; the move puts him
    // away from spawn so the respawn teleport shows.
    run("join Alice", "join Bob", "op Alice", "Alice: /eco give Alice 100", "Alice: /bounty Bob 50", "kill Bob Alice",
        "move Bob 30 64 30");
    String printed = run("kill Alice Bob", "show Bob");
    // Takes the first amount paid to Alice from the output; the reward is only bounded below 100,
    // so the balance check adds whatever was paid.
    int reward = Integer.parseInt(printed.replaceFirst("(?s).*?\\[Alice\\] \\+ \\$(\\d+)\n.*", "$1"));
    assertTrue(reward < 100);
    assertHas(printed, "[Alice] + $50\n", "[BOUNTY] Alice has killed Bob and claimed $50",
        "[broadcast] Bob was slain by Alice", "[show Bob] world 0.0 64.0 0.0");
    FileConfiguration data = file("playerdata.yml");
    // Alice's 100, less the 50 bounty she placed, plus the 50 she claims, is back to 100, so the
    // file holds 100 plus the reward.
    assertEquals(100 + reward, data.getInt(record("Alice") + "balance"));
    assertEquals(List.of(1, 1, 1, 0), List.of(data.getInt(record("Alice") + "stats.kills"),
        data.getInt(record("Alice") + "stats.killstreak"), data.getInt(record("Bob") + "stats.deaths"),
        data.getInt(record("Bob") + "stats.killstreak")));
    assertFalse(data.contains("bounties." + server.getPlayer("Bob").getUniqueId()));
    run("join Carol", "move Carol 9 9 9");
    // A death fired straight through the plugin manager, with no killer, must still send Carol to
    // spawn.
    server.getPluginManager().callEvent(new PlayerDeathEvent(server.getPlayer("Carol"), "Carol fell"));
    assertHas(run("show Carol"), "[show Carol] world 0.0 64.0 0.0");
  }

  @Test
  void quittingWhileTaggedCountsAsAKillByTheLastHitter() {
    run("join Alice", "join Bob", "hit Alice Bob");
    // Both prefixes are taken before the quit, since record looks the player up among those
    // online.
    String alice = record("Alice");
    String bob = record("Bob");
    // Quitting while tagged is expected to count as Alice killing Bob, in the broadcast and in
    // both records.
    assertHas(run("quit Bob"), "[broadcast] Bob was slain by Alice");
    assertEquals(1, file("playerdata.yml").getInt(alice + "stats.kills"));
    assertEquals(1, file("playerdata.yml").getInt(bob + "stats.deaths"));
  }

  @Test
  void chatIsBroadcastInTheConfiguredFormatOnlyWhenFormatChatIsOn() throws Exception {
    run("join Alice", "prefix Alice &c[VIP]", "suffix Alice &6*");
    // The configured format puts prefix, name and suffix before the message; after format-chat is
    // set to false and the plug-in restarts, the default <name> form is broadcast instead.
    assertEquals("[broadcast] [VIP] Alice *: hello\n", run("Alice: hello"));
    run("stop");
    FileConfiguration config = file("config.yml");
    config.set("format-chat", false);
    config.save(dir.resolve("plugins/KitPvp/config.yml").toFile());
    start();
    assertEquals("[broadcast] <Alice> hello\n", run("join Alice", "Alice: hello"));
  }

  @Test
  void utilKeepsAListOfStringsInPlayerDataAndSendsAMessage() throws Exception {
    run("join Alice");
    // Util is loaded through the class loader of the plug-in's own kit executor, so its static
    // calls reach the enabled plug-in's classes rather than a copy on the test's class path.
    Class<?> util = server.getCommand("kit").getExecutor().getClass().getClassLoader()
        .loadClass("org.eldavia.spigot.plugins.KitPvp.utils.Util");
    util.getMethod("saveToData", String.class, List.class).invoke(null, "notes", List.of("a", "b"));
    assertEquals(List.of("a", "b"), util.getMethod("loadFromData", String.class).invoke(null, "notes"));
    // The list must reach playerdata.yml on disk, so saveToData also saves the file.
    assertEquals(List.of("a", "b"), file("playerdata.yml").getStringList("notes"));
    util.getMethod("sendMessage", Player.class, String.class).invoke(null, server.getPlayer("Alice"), "hi");
    // The method was called directly, not through run, so out was not reset and is read whole.
    assertHas(out.toString(StandardCharsets.UTF_8), "[Alice] hi\n");
  }
}
