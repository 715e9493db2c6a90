/*
 * Manages named kits in the kit configuration. /kit create copies the caller's inventory and
 * armour under kits.<name>, delete removes that section, select loads a kit into the caller's
 * inventory through giveKit, and list prints the kit names. Name matching ignores case, and delete
 * and select switch to the stored spelling before they touch the configuration. Each subcommand
 * needs the base kit permission plus its own node, and select also checks the permission saved
 * with the kit.
 */
package org.eldavia.spigot.plugins.KitPvp.commands;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;
import org.eldavia.spigot.plugins.KitPvp.Variables;

public class KitCommand implements CommandExecutor {

  /**
   * Static, fetched once at class load, and also used by the static giveKit.
   */
  static FileConfiguration kits = KitPvp.getInstance().getKitFile();

  @Override
  public boolean onCommand(CommandSender commandSender, Command command, String label,
      String[] args) {
    if (label.equalsIgnoreCase("kit")) {
      if (!(commandSender instanceof Player)) {
        commandSender.sendMessage(ChatColor.RED + "You must be a player");
        return true;
      }

      Player player = (Player) commandSender;

      if (!player.hasPermission("kitpvp.commands.kit")) {
        player.sendMessage(ChatColor.RED + "No permissions!");
        return true;
      }

      if (args.length == 0) {
        player.sendMessage(ChatColor.RED + "Usage: /kit <create|delete|select|list> <name>");
        return true;
      }
      // With one argument only "list" works; create, delete and select all need a name as the
      // second argument.
      if (args.length == 1) {
        if (args[0].equalsIgnoreCase("list")) {
          if (!player.hasPermission("kitpvp.commands.kit.list")) {
            player.sendMessage(ChatColor.RED + "No permissions!");
            return true;
          }

          player.sendMessage(Variables.format(Variables.string + "Available kits:"));
          // getConfigurationSection returns null when there is no kits section, so the kit file
          // must hold one.
          for (String check : kits.getConfigurationSection("kits").getKeys(false)) {
            player.sendMessage(Variables.format(Variables.string + "- " + Variables.var1 + check));
          }

          return true;

        }


        player.sendMessage(ChatColor.RED + "Usage: /kit <create|delete|select> <name>");
        return true;
      } else if (args.length > 2) {
        player.sendMessage(ChatColor.RED + "Too many arguments!");
        return true;
      }

      // Past the length checks exactly two arguments remain, so args[1] always exists.
      String name = args[1];

      if (args[0].equalsIgnoreCase("create")) {
        if (!player.hasPermission("kitpvp.commands.kit.create")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }
        // The duplicate check ignores case: with "Archer" stored, "/kit create archer" is refused.
        for (String check : kits.getConfigurationSection("kits").getKeys(false)) {
          if (check.equalsIgnoreCase(name)) {
            player.sendMessage(ChatColor.RED + "There is already a kit with that name.");
            return true;
          }
        }
        // Stores the live arrays; giveKit accepts the stored contents either as arrays or as
        // lists.
        kits.set("kits." + name + ".inventory", player.getInventory().getContents());
        kits.set("kits." + name + ".armour", player.getInventory().getArmorContents());
        // The permission node follows the name as typed, so creating "Tank" sets kitpvp.kits.Tank.
        // The description and icon item are placeholders meant to be edited in the file.
        kits.set("kits." + name + ".settings.permission", "kitpvp.kits." + name);
        kits.set("kits." + name + ".settings.description", "Change description in kits.yml!");
        kits.set("kits." +  name + ".settings.item", "DIAMOND_SWORD");

        KitPvp.getInstance().saveKitFile();

        player.sendMessage(Variables
                .format(Variables.string + "Successfully created the kit " + Variables.var1 + name + Variables.string + " with contents in your inventory."));

      } else if (args[0].equalsIgnoreCase("delete")) {
        if (!player.hasPermission("kitpvp.commands.kit.delete")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }

          boolean found = false;

        // On a match, name takes the stored spelling so that the exact section is removed; setting
        // a path to null deletes it.
        for (String check : kits.getConfigurationSection("kits").getKeys(false)) {
          if (check.equalsIgnoreCase(name)) {
            found = true;
            name = check;
            kits.set("kits." + name, null);
            KitPvp.getInstance().saveKitFile();
            player.sendMessage(
                Variables.format(Variables.string + "Successfully deleted the kit " + Variables.var1 + name));
          }
        }

        if (!found) {
          player.sendMessage(ChatColor.RED + "That kit doesn't exist!");
        }

      } else if (args[0].equalsIgnoreCase("select")) {
        if (!player.hasPermission("kitpvp.commands.kit.select")) {
          player.sendMessage(ChatColor.RED + "No permissions!");
          return true;
        }

        boolean found = false;

        // A match whose permission the player lacks returns straight away with no items given.
        for (String check : kits.getConfigurationSection("kits").getKeys(false)) {
          if (check.equalsIgnoreCase(name)) {
            found = true;
            name = check;

            // The node comes from the kit's own settings.permission, not from the typed name, so
            // editing that value in the file changes who may select the kit.
            if (!player.hasPermission(kits.get("kits." + name + ".settings.permission").toString())) {
              player.sendMessage(ChatColor.RED + "You don't have permission for this kit!");
              return true;
            }

          }
        }

        if (!found) {
          player.sendMessage(ChatColor.RED + "That kit doesn't exist!");
          return true;
        }

        // Reached only when a kit matched and its permission check passed.
        giveKit(player, name);

      } else {
        player.sendMessage(ChatColor.RED + "Invalid argument!");
        return true;
      }


    }
    return true;
  }

  /**
   * Loads the kit saved under name, which must be the stored spelling because configuration paths
   * are case-sensitive. It replies "Error.." when either the inventory or the armour entry is
   * missing.
   */
  public static void giveKit(Player player, String name) {

    Object inventoryObj = kits.get("kits." + name + ".inventory");
    Object armourObj = kits.get("kits." + name + ".armour");
    if (inventoryObj != null && armourObj != null) {
      ItemStack[] inv = null;
      ItemStack[] armour = null;

      // Contents may be an array when freshly set, or a list once read back from the file
      if (inventoryObj instanceof ItemStack[]) {
         inv = (ItemStack[]) inventoryObj;
      } else if (inventoryObj instanceof List) {
        // Passing an empty ItemStack array makes toArray return a new ItemStack array of the
        // list's size.
        inv = ((List<?>) inventoryObj).toArray(new ItemStack[0]);
      }

      if (armourObj instanceof ItemStack[]) {
        armour = (ItemStack[]) armourObj;
      } else if (armourObj instanceof List) {
        armour = ((List<?>) armourObj).toArray(new ItemStack[0]);
      }

      // Empties the inventory first, so nothing the player carried before stays once the kit
      // contents and armour are written.
      player.getInventory().clear();

      player.getInventory().setContents(inv);
      player.getInventory().setArmorContents(armour);

      player.sendMessage(Variables.format(Variables.string + "Successfully selected kit " +
              Variables.var1 + name));
    } else {
      player.sendMessage(ChatColor.RED + "Error..");
    }
  }
}
