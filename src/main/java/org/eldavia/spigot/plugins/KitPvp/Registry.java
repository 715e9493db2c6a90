/*
 * Wires the plugin's command executors and event listeners into Bukkit through two static methods,
 * both of which use the plugin instance held in a static field. That field is filled when the
 * class first loads, so KitPvp.getInstance() must already return the running plugin before either
 * method is called.
 */
package org.eldavia.spigot.plugins.KitPvp;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.eldavia.spigot.plugins.KitPvp.commands.BountyComand;
import org.eldavia.spigot.plugins.KitPvp.commands.EcoCommand;
import org.eldavia.spigot.plugins.KitPvp.commands.KitCommand;
import org.eldavia.spigot.plugins.KitPvp.commands.KitsCommand;
import org.eldavia.spigot.plugins.KitPvp.commands.ScoreboardCommand;
import org.eldavia.spigot.plugins.KitPvp.commands.SpawnCommand;
import org.eldavia.spigot.plugins.KitPvp.commands.StatsCommand;
import org.eldavia.spigot.plugins.KitPvp.listeners.ChatFormatter;
import org.eldavia.spigot.plugins.KitPvp.listeners.CombatLog;
import org.eldavia.spigot.plugins.KitPvp.listeners.CommandProcessListener;
import org.eldavia.spigot.plugins.KitPvp.listeners.InventoryClickListener;
import org.eldavia.spigot.plugins.KitPvp.listeners.PlayerJoinQuitListener;

public class Registry {

  /**
   * Captured once at class load and reused by both methods.
   */
  static KitPvp plugin = KitPvp.getInstance();

  /**
   * Binds each command name to a new executor; getCommand returns null for a name missing from the
   * plugin's command declarations, so every name here must be declared there.
   */
  public static void commands() {
    plugin.getCommand("stats").setExecutor(new StatsCommand());
    plugin.getCommand("spawn").setExecutor(new SpawnCommand());
    // spawn and setspawn use the same executor class, but each gets its own instance.
    plugin.getCommand("setspawn").setExecutor(new SpawnCommand());
    plugin.getCommand("eco").setExecutor(new EcoCommand());
    plugin.getCommand("scoreboard").setExecutor(new ScoreboardCommand());
    plugin.getCommand("bounty").setExecutor(new BountyComand());
    plugin.getCommand("kit").setExecutor(new KitCommand());
    plugin.getCommand("kits").setExecutor(new KitsCommand());
  }

  /**
   * Registers five listeners with this plugin as their owner, so Bukkit removes them when the
   * plugin is disabled.
   */
  public static void listeners() {
    PluginManager pm = Bukkit.getPluginManager();
    pm.registerEvents(new PlayerJoinQuitListener(), plugin);
    pm.registerEvents(new CommandProcessListener(), plugin);
    pm.registerEvents(new CombatLog(), plugin);
    pm.registerEvents(new ChatFormatter(), plugin);
    pm.registerEvents(new InventoryClickListener(), plugin);
  }
}
