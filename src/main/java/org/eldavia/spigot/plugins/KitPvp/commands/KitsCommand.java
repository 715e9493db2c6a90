/*
 * Handles /kits by opening a 54-slot menu with one icon for each kit in the kit configuration.
 * Each icon uses the kit's settings.item material, shows the kit's name and description, and marks
 * the kit available or not according to the viewer's permission for its settings.permission node.
 * This class does not respond to clicks in the menu.
 */
package org.eldavia.spigot.plugins.KitPvp.commands;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;
import org.eldavia.spigot.plugins.KitPvp.Variables;
import org.eldavia.spigot.plugins.KitPvp.utils.ItemStackBuilder;

public class KitsCommand implements CommandExecutor {

  FileConfiguration kits = KitPvp.getInstance().getKitFile();

  @Override
  public boolean onCommand(CommandSender commandSender, Command command, String label,
      String[] args) {
    if (label.equalsIgnoreCase("kits")) {
      if (!(commandSender instanceof Player)) {
        commandSender.sendMessage(ChatColor.RED + "You must be a player!");
        return true;
      }

      Player player = (Player) commandSender;

      // Any argument is refused, and this happens before the permission check.
      if (args.length != 0) {
        player.sendMessage(ChatColor.RED + "No arguments required.");
        return true;
      }

      if (!player.hasPermission("kitpvp.commands.kits")) {
        player.sendMessage(ChatColor.RED + "No permissions!");
        return true;
      }

      openKitInventory(player);
    }

    return true;
  }

  public void openKitInventory(Player player) {
    // 54 slots make six rows. addItem fills free slots in key order, so kits past the 54th are not
    // shown.
    Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Select a kit");

    for (String check : kits.getConfigurationSection("kits").getKeys(false)) {
       // matchMaterial takes names such as "DIAMOND_SWORD", the value create writes. toString is
       // called on each of the three settings, so all three must be present.
       Material material = Material.matchMaterial(kits.get("kits." + check + ".settings.item").toString());
       String description = kits.get("kits." + check + ".settings.description").toString();
       String permission = kits.get("kits." + check + ".settings.permission").toString();

       // Only the permitted branch puts the variable1 colour in front of the description; the
       // other branch shows it in the label's yellow.
       if (player.hasPermission(permission)) {
         inv.addItem(new ItemStackBuilder(material).name(ChatColor.GREEN + check).lore(Arrays.asList(ChatColor.YELLOW + "Description: " + Variables.format(Variables.var1) + description, ChatColor.YELLOW + "Available: " + ChatColor.GREEN + "Yes")).build());
       } else {
         inv.addItem(new ItemStackBuilder(material).name(ChatColor.GREEN + check).lore(Arrays.asList(ChatColor.YELLOW + "Description: " + description, ChatColor.YELLOW + "Available: " + ChatColor.RED + "No")).build());
       }
    }

    player.openInventory(inv);
  }
}
