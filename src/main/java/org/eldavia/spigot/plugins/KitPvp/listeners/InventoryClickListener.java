/*
 * Handles clicks in the kit selection window, recognised by its green title, by matching the
 * clicked item's display name to a kit key in the kit file. That kit is handed out when the player
 * has its configured permission.
 */
package org.eldavia.spigot.plugins.KitPvp.listeners;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;
import org.eldavia.spigot.plugins.KitPvp.commands.KitCommand;

public class InventoryClickListener implements Listener {
    FileConfiguration kits = KitPvp.getInstance().getKitFile();

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Player p = (Player) event.getWhoClicked();
        if (event.getView().getTitle().equals(ChatColor.GREEN + "Select a kit")) {
            // Every click in the window is cancelled, so items can't be taken out or moved,
            // whether or not a kit matches.
            event.setCancelled(true);
            // Clicks on empty slots carry no item to match
            if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
                return;
            }
            for (String check : kits.getConfigurationSection("kits").getKeys(false)) {
                // The comparison ignores case, so a kit keyed warrior matches an item named
                // Warrior in green.
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GREEN + check)) {
                    if (!p.hasPermission(kits.get("kits." + check + ".settings.permission").toString())) {
                        p.sendMessage(ChatColor.RED + "You cannot use this kit");
                        return;
                    }
                    KitCommand.giveKit(p, check);
                }
            }
        }
    }
}
