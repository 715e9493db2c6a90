/*
 * Cancels every command from a player who holds a combat tag in CombatLog.loggedPlayers, unless
 * they have the bypass permission, so the block lasts until the combat timer clears the tag.
 */
package org.eldavia.spigot.plugins.KitPvp.listeners;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandProcessListener implements Listener {
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		Player p = event.getPlayer();
		if(CombatLog.loggedPlayers.containsKey(p) && !p.hasPermission("kitpvp.combat.command-process")) {
			p.sendMessage(ChatColor.RED + "You may not process commands while logged!");
			event.setCancelled(true);
			return;
		}
	}
}
