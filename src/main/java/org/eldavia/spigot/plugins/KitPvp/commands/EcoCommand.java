/*
 * Handles /eco get, give and take, which let permitted players read or change the stored balance
 * of an online player. Balances live under players.<uuid>.balance in the player-data
 * configuration. The static getMoney and setMoney helpers are this class's only route to that
 * value, and setMoney saves the file on every call. The three branches are separate ifs, but each
 * compares args[0] with a different word, so at most one runs.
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

public class EcoCommand implements CommandExecutor {

  /**
   * Static, so it is fetched once at class load and shared by every instance and by the static
   * helpers.
   */
  static FileConfiguration data = KitPvp.getInstance().getPlayerData();

  @Override
  public boolean onCommand(CommandSender commandSender, Command command, String label,
      String[] args) {

    if (label.equalsIgnoreCase("eco")) {

      if (!(commandSender instanceof Player)) {
        commandSender.sendMessage(ChatColor.RED + "You must be a player!");
        return true;
      }

      Player player = (Player) commandSender;

      // A first word that matches none of get, give or take, such as "foo", gets no reply, because
      // no branch below runs.
      if (args.length == 0) {
        player.sendMessage(ChatColor.RED + "Usage: /eco <give:get:take> <player> [amount]");
        return true;
      }

      if (args[0].equalsIgnoreCase("get")) {
        if (!player.hasPermission("kitpvp.commands.economy.get")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }

        // Exactly two words are required, so "/eco get Steve 5" is refused.
        if (args.length != 2) {
          player.sendMessage(ChatColor.RED + "Usage: /eco get <player>");
          return true;
        }

        Player target = Bukkit.getPlayer(args[1]);

        if (target == null) {
          player.sendMessage(ChatColor.RED + "That player either doesn't exist, or isn't online");
          return true;
        }

        player.sendMessage(Variables
            .format(Variables.var1 + target.getName() + Variables.string + " has a balance of "
                + Variables.var2 + "$" + getMoney(target)));
      }
      if (args[0].equalsIgnoreCase("give")) {
        if (!player.hasPermission("kitpvp.commands.economy.give")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }

        if (args.length != 3) {
          player.sendMessage(ChatColor.RED + "Usage: /eco give <player> <amount>");
          return true;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
          player.sendMessage(ChatColor.RED + "That player either doesn't exist, or isn't online");
          return true;
        }

        int amount;

        try {
          // Only whole numbers that fit an int parse; "1.5" or text goes to the catch block.
          amount = Integer.parseInt(args[2]);
        } catch (Exception e) {
          player.sendMessage(ChatColor.RED + "Invalid amount.");
          return true;
        }

        // The confirmation is sent before the balance is written.
        player.sendMessage(
            Variables.format(Variables.string + "Successfully given "
                + Variables.var2 + "$" + amount + Variables.string + " to " + Variables.var1 + target.getName()));

        // Read then write: a balance of 100 given 25 stores 125 and saves.
        setMoney(target, getMoney(target) + amount);
      }
      if (args[0].equalsIgnoreCase("take")) {
        if (!player.hasPermission("kitpvp.commands.economy.take")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }

        if (args.length != 3) {
          player.sendMessage(ChatColor.RED + "Usage: /eco take <player> <amount>");
          return true;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
          player.sendMessage(ChatColor.RED + "That player either doesn't exist, or isn't online");
          return true;
        }

        int amount;

        try {
          amount = Integer.parseInt(args[2]);
        } catch (Exception e) {
          player.sendMessage(ChatColor.RED + "Invalid amount.");
          return true;
        }

        // Uses >=, so the whole balance can't be taken: with 100 stored, taking 100 is refused,
        // while taking 99 leaves 1.
        if (amount >= getMoney(target)) {
          player.sendMessage(ChatColor.RED + "That player doesn't have enough money!");
          return true;
        }

        player.sendMessage(
            Variables.format(Variables.string + "Successfully taken "
                        + Variables.var2 + "$" + amount + Variables.string + " from " + Variables.var1 + target.getName()));

        setMoney(target, getMoney(target) - amount);
      }

    }

    return true;
  }

  /**
   * Returns 0 when the player has no stored balance, because getInt falls back to 0 for a missing
   * path.
   */
  public static int getMoney(Player player) {
    return data.getInt("players." + player.getUniqueId().toString() + ".balance");
  }

  /**
   * Overwrites the balance and saves the whole player-data file, so a caller that changes several
   * balances writes the file once per change.
   */
  public static void setMoney(Player player, int amount) {
    data.set("players." + player.getUniqueId().toString() + ".balance", amount);
    KitPvp.getInstance().savePlayerData();
  }
}
