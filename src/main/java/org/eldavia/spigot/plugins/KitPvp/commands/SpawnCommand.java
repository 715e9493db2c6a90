/*
 * Handles two commands through one executor, chosen by the typed label. spawn sends the sender, or
 * with an extra permission a named online player, to the spawn point of the sender's current
 * world. setspawn writes the sender's block position into the plugin config and sets it as that
 * world's spawn. Both reject console senders and check a base permission before reading any
 * arguments, so a player without it gets the permission message even for a malformed call.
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

public class SpawnCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {	
		if(label.equalsIgnoreCase("spawn")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You must be a player!");
				return true;
			}
			Player p = (Player) sender;
			if(!p.hasPermission("kitpvp.commands.spawn")) {
				p.sendMessage(ChatColor.RED + "You don't have permission to execute this command");
				return true;
			}
			// With no argument the sender goes to the spawn of the world they stand in, not to a
			// world stored in config.
			if(args.length == 0) {
				p.sendMessage(Variables.format(Variables.string + "Teleported you to spawn!"));
				p.teleport(p.getWorld().getSpawnLocation());
				return true;
			}
			if(args.length != 1) {
				p.sendMessage(ChatColor.RED + "Usage: /spawn [player]");
				return true;
			}
			// Sending someone else needs a second permission on top of the base one, so one
			// argument with only the base permission stops here.
			if(!p.hasPermission("kitpvp.commands.spawn.other")) {
				p.sendMessage(ChatColor.RED + "No permissions!");
				return true;
			}
			// Only online players are looked up, so an unknown or offline name gives null.
			Player t = Bukkit.getPlayer(args[0]);
			if(t == null) {
				p.sendMessage(ChatColor.RED + "That player either doesn't exist, or isn't online.");
				return true;
			}
			// The target is sent to the spawn of the sender's world, so a target standing in
			// another world is moved across worlds.
			t.teleport(p.getWorld().getSpawnLocation());
			p.sendMessage(Variables.format(Variables.string + "Successfully sent "+ Variables.var1+t.getName() + Variables.string + " to spawn!"));
		}		
		if(label.equalsIgnoreCase("setspawn")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You must be a player!");
				return true;
			}
			Player p = (Player) sender;
			if(!p.hasPermission("kitpvp.commands.setspawn")) {
				p.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
				return true;
			}
			// setspawn takes no arguments, and any extra word cancels it before anything is
			// written.
			if(args.length != 0) {
				p.sendMessage(ChatColor.RED + "No additional arguments required.");
				return true;
			}
			// The block coordinates are stored, so x = 12.7 is kept as 12 and z = -4.2 as -5.
			FileConfiguration config = KitPvp.getInstance().getConfig();
			config.set("spawn-location.world", p.getLocation().getWorld().getName());
			config.set("spawn-location.x", p.getLocation().getBlockX());
			config.set("spawn-location.y", p.getLocation().getBlockY());
			config.set("spawn-location.z", p.getLocation().getBlockZ());
			// Saving, reloading and saving again writes the new keys to disk, while the lines
			// below keep reading from the config object fetched before the reload.
			KitPvp.getInstance().saveConfig();
			KitPvp.getInstance().reloadConfig();
			KitPvp.getInstance().saveConfig();
			// The echo reads back the stored keys rather than the live location, so it shows
			// exactly what was written.
			p.sendMessage(Variables.format(Variables.string + "Set spawn location to your current location: "));
			p.sendMessage(Variables.format(Variables.string + "World: " + Variables.var1 + config.getString("spawn-location.world")));			
			p.sendMessage(Variables.format(Variables.string + "X: " + Variables.var1 + config.getInt("spawn-location.x")));			
			p.sendMessage(Variables.format(Variables.string + "Y: " + Variables.var1 + config.getInt("spawn-location.y")));			
			p.sendMessage(Variables.format(Variables.string + "Z: " +Variables.var1 + config.getInt("spawn-location.z")));			
			p.sendMessage(Variables.format(Variables.string + "Changes will be applied after reloading."));		
			// The saved block coordinates are applied to the world the sender stands in.
			p.getWorld().setSpawnLocation(config.getInt("spawn-location.x"), config.getInt("spawn-location.y"), config.getInt("spawn-location.z"));
		}		
		return true;
	}

}
