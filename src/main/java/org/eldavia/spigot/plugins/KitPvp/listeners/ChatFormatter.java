/*
 * When the format-chat config flag is on, normal chat is cancelled and replaced by a broadcast
 * built from the configured format string, with the player's prefix, name, suffix and message
 * filled in.
 */
package org.eldavia.spigot.plugins.KitPvp.listeners;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;

public class ChatFormatter implements Listener {
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		Player p = event.getPlayer();
		if(KitPvp.getInstance().getConfig().getBoolean("format-chat")) {
			event.setCancelled(true);
			String rank = "&r" + KitPvp.getChat().getPlayerPrefix(p);
			String suffix = " &r" + KitPvp.getChat().getPlayerSuffix(p);
			// The message is substituted last, so placeholders the player types stay literal, but
			// the final colour translation also turns any & codes in their text into colours.
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', KitPvp.getInstance().getConfig().getString("format").replace("%rank%", rank).replace("%player%", p.getName()).replace("%suffix%", suffix).replace("%message%", event.getMessage())));
		}
	}
}
