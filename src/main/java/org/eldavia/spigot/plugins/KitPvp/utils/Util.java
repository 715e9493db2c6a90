/*
 * Wraps the plugin's player-data configuration. saveToData stores a string list at a path and
 * saves the file to disk at once, and loadFromData returns the list at a path as a new ArrayList
 * the caller can modify.
 */
package org.eldavia.spigot.plugins.KitPvp.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;

public class Util {
	private static FileConfiguration data = KitPvp.getInstance().getPlayerData();
	
	public static void sendMessage(Player p, String message) {
		p.sendMessage(message);
	}
	
	public static void saveToData(String path, List<String> objects) {
		if (!data.contains(path)) data.createSection(path);
		data.set(path, objects);
		KitPvp.getInstance().savePlayerData();
	}
	
	public static List<String> loadFromData(String path) {
		return new ArrayList<>(data.getStringList(path));
	}
}
