/*
 * Shows kills, deaths, kill/death ratio and killstreak from the plugin's player data, for the
 * sender when there is no argument or, with an extra permission, for one named online player. Both
 * paths read the same three keys under players.<uuid>.stats and format them the same way, after
 * checking that the sender is a player with the base permission. A missing key reads as 0, so a
 * player with no record shows all zeros.
 */
package org.eldavia.spigot.plugins.KitPvp.commands;

import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;
import org.eldavia.spigot.plugins.KitPvp.Variables;

public class StatsCommand implements CommandExecutor {
/**
 * Captures the player-data configuration when the executor is built, while the handler itself
 * fetches it again through the plugin on each call.
 */
FileConfiguration data = KitPvp.getInstance().getPlayerData();
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(label.equalsIgnoreCase("stats")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You must be a player!");
				return true;
			}
			Player p = (Player) sender;
			if(!p.hasPermission("kitpvp.commands.stats")) {
				p.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
				return true;
			}
			if(args.length == 0) {
			int kills = KitPvp.getInstance().getPlayerData().getInt("players." + p.getUniqueId().toString() + ".stats.kills");
			int deaths = KitPvp.getInstance().getPlayerData().getInt("players." + p.getUniqueId().toString() + ".stats.deaths");
			int killstreak = KitPvp.getInstance().getPlayerData().getInt("players." + p.getUniqueId().toString() + ".stats.killstreak");
			// The pattern keeps at most two decimals and drops trailing zeros: 7 kills over 3
			// deaths gives 2.333…, shown as 2.33, and 5 over 2 shows 2.5.
			DecimalFormat df = new DecimalFormat("#.##");
			double kd;
			// With no deaths the ratio is the kill count itself, which avoids a division by zero:
			// 4 kills and 0 deaths shows 4.
			if(deaths == 0) {
				kd = kills;
			}
			else
			{
			// The cast to double keeps the fraction, since integer division would turn 7/3 into 2.
			kd = ((double) kills) / deaths;			
			}
			p.sendMessage(Variables.format(Variables.string + "Your stats:"));
			p.sendMessage(Variables.format(Variables.string + "Kills: " + Variables.var2 + kills));
			p.sendMessage(Variables.format(Variables.string + "Deaths: " + Variables.var2 + deaths));
			p.sendMessage(Variables.format(Variables.string + "K/D Ratio: " + Variables.var2 +df.format(kd)));
			p.sendMessage(Variables.format(Variables.string + "Killstreak: " + Variables.var2 + killstreak));
			}			
			// The own-stats block does not return, so each length test is checked in turn, and
			// only one of them can match.
			if(args.length == 1) {
				if(!p.hasPermission("kitpvp.commands.stats.other")) {
					p.sendMessage(ChatColor.RED + "No permissions!");
					return true;
				}				
				Player t = Bukkit.getPlayer(args[0]);
				if(t == null) {
					p.sendMessage(ChatColor.RED + "That player either doesn't exist, or isn't online.");
					return true;
				}		
			int kills = KitPvp.getInstance().getPlayerData().getInt("players." + t.getUniqueId().toString() + ".stats.kills");
			int deaths = KitPvp.getInstance().getPlayerData().getInt("players." + t.getUniqueId().toString() + ".stats.deaths");
			int killstreak = KitPvp.getInstance().getPlayerData().getInt("players." + t.getUniqueId().toString() + ".stats.killstreak");
			DecimalFormat df = new DecimalFormat("#.##");
			double kd;
			if(deaths == 0) {
				kd = kills;
			}
			else
			{
			kd = ((double) kills) / deaths;			
			}
			p.sendMessage(Variables.format(Variables.var1 + t.getName() + Variables.string + "'s stats:"));
			p.sendMessage(Variables.format(Variables.string + "Kills: " + Variables.var2 + kills));
			p.sendMessage(Variables.format(Variables.string + "Deaths: " + Variables.var2 + deaths));
			p.sendMessage(Variables.format(Variables.string + "K/D Ratio: " + Variables.var2 + df.format(kd)));
			p.sendMessage(Variables.format(Variables.string + "Killstreak: " + Variables.var2 + killstreak));
			}		
			if(args.length > 1) {
				p.sendMessage(ChatColor.RED + "Usage: /stats [player]");
				return true;
			}
		}
		return true;
	}

}
