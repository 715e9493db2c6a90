/*
 * Handles /scoreboard toggle, on and off by flipping or setting the static enabled flag and
 * telling the caller the new state. The flag lives only in memory, so it starts as true each time
 * the class loads, for example after a server restart. Each subcommand needs the base scoreboard
 * permission plus its own node.
 */
package org.eldavia.spigot.plugins.KitPvp.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.eldavia.spigot.plugins.KitPvp.Variables;

public class ScoreboardCommand implements CommandExecutor {

  /**
   * Public and static, so there is one value per loaded class, readable and writable from anywhere
   * in the plugin.
   */
  public static boolean enabled = true;

  @Override
  public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
    if (label.equalsIgnoreCase("scoreboard")) {
      if (!(commandSender instanceof Player)) {
        commandSender.sendMessage(ChatColor.RED + "You must be a player!");
        return true;
      }

      Player player = (Player) commandSender;

      if (!player.hasPermission("kitpvp.commands.scoreboard")) {
        player.sendMessage(ChatColor.RED + "No permissions");
        return true;
      }

      // A first word other than toggle, on or off gets no reply.
      if (args.length == 0) {
        player.sendMessage(ChatColor.RED + "Usage: /scoreboard <toggle:on:off>");
        return true;
      }

      // Toggle always flips the flag: true becomes false and the reply says Disabled.
      if (args[0].equalsIgnoreCase("toggle")) {
        if (!player.hasPermission("kitpvp.commands.scoreboard.toggle")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }
         if (enabled) {
          enabled = false;
          player.sendMessage(Variables.format(Variables.string + "Global scoreboard has been " + ChatColor.RED + "Disabled"));
         } else {
          enabled = true;
          player.sendMessage(Variables.format(Variables.string + "Global scoreboard has been " + ChatColor.GREEN + "Enabled"));
         }

      } else if (args[0].equalsIgnoreCase("on")) {
        if (!player.hasPermission("kitpvp.commands.scoreboard.on")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }

        // On and off only warn when the flag already holds the wanted value, so a repeated
        // "/scoreboard on" leaves it true and tells the caller.
        if (enabled) {
          player.sendMessage(Variables.format(ChatColor.RED + "Global scoreboard is already enabled."));
        } else {
          enabled = true;
          player.sendMessage(Variables.format(Variables.string + "Global scoreboard has been " + ChatColor.GREEN + "Enabled"));
        }
      } else if (args[0].equalsIgnoreCase("off")) {
        if (!player.hasPermission("kitpvp.commands.scoreboard.off")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }
        if (!enabled) {
          player.sendMessage(Variables.format(ChatColor.RED + "Global scoreboard is already disabled."));
        } else {
          enabled = false;
          player.sendMessage(Variables.format(Variables.string + "Global scoreboard has been " + ChatColor.RED + "Disabled"));
        }
      }
    }

    return true;
  }
}
