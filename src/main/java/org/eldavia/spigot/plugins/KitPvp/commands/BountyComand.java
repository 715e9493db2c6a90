/*
 * Handles /bounty, where an online player pays from their stored balance to raise the bounty on
 * another online player's UUID, and the whole server is told. Balances sit under
 * players.<uuid>.balance and bounties under bounties.<uuid> in the player-data configuration. That
 * configuration is written back to disk after each accepted bounty.
 */
package org.eldavia.spigot.plugins.KitPvp.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;
import org.eldavia.spigot.plugins.KitPvp.Variables;

public class BountyComand implements CommandExecutor {

  FileConfiguration data = KitPvp.getInstance().getPlayerData();

  @Override
  public boolean onCommand(CommandSender commandSender, Command command, String label,
      String[] args) {

    // Any other label does nothing and still returns true, so Bukkit never shows the command's
    // usage text.
    if (label.equalsIgnoreCase("bounty")) {
      if (!(commandSender instanceof Player)) {
        commandSender.sendMessage(ChatColor.RED + "You must be a player!");
        return true;
      }

      Player player = (Player) commandSender;

      if (!player.hasPermission("kitpvp.commands.bounty")) {
        player.sendMessage(ChatColor.RED + "No permissions!");
        return true;
      }

      if (args.length != 2) {
        player.sendMessage(ChatColor.RED + "Usage: /bounty <player> <amount>");
        return true;
      }

      Player target = Bukkit.getPlayer(args[0]);

      if (target == null) {
        player.sendMessage(ChatColor.RED + "That player either doesn't exist, or isn't online.");
        return true;
      }

      int amount;

      // Text such as "abc" or a number too large for an int, such as "99999999999", lands in the
      // catch block.
      try {
        amount = Integer.parseInt(args[1]);
      } catch (Exception e) {
        player.sendMessage(ChatColor.RED + "Invalid amount.");
        return true;
      }

      // A missing balance reads as 0, so a player with no stored balance cannot afford any bounty
      // that clears the 50 minimum.
      if (amount > data.getInt("players." + player.getUniqueId().toString() + ".balance")) {
        player.sendMessage(ChatColor.RED + "You don't have enough money.");
        return true;
      }

      if (target == player) {
        player.sendMessage(ChatColor.RED + "You cannot put a bounty on yourself!");
        return true;
      }

      // Runs after the balance test, so a player holding 30 who offers 40 is told they lack money
      // rather than told about the minimum. Negative amounts are also refused here.
      if (amount < 50) {
        player.sendMessage(ChatColor.RED + "Your bounty must be atleast 50.");
        return true;
      }

      Bukkit.broadcastMessage(Variables
          .format(Variables.var1 + "[BOUNTY] " + Variables.var1 + player.getName() +
              Variables.string + " has placed a bounty on "
              + Variables.var1 + target.getName() + Variables.string +
 " worth " +
              Variables.var2 + "$" + amount));

      if (!data.contains("bounties")) {
        data.createSection("bounties");
      }

      // Bounties add up: an existing 100 on the target plus a new 50 stores 150.
      data.set("bounties." + target.getUniqueId().toString(),
          data.getInt("bounties." + target.getUniqueId().toString(), 0) + amount);

      // Debits the placer by the same amount, so a balance of 200 with a bounty of 50 leaves 150.
      data.set("players." + player.getUniqueId().toString() + ".balance",
          data.getInt("players." + player.getUniqueId().toString() + ".balance") - amount);

      KitPvp.getInstance().savePlayerData();
    }

    return true;
  }
}
