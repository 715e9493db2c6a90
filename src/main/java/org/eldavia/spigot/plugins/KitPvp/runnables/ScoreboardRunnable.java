/*
 * Rebuilds a sidebar scoreboard for every online player from scratch on a fixed timer.
 * startRunnable schedules a repeating task that, per player, either calls sendScoreboard or
 * assigns an empty board, depending on the static flag in ScoreboardCommand. sendScoreboard reads
 * stats and balance from the shared player-data configuration, combat-log state from CombatLog and
 * the chat prefix, and writes each as a scored sidebar line.
 */
package org.eldavia.spigot.plugins.KitPvp.runnables;

import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;
import org.eldavia.spigot.plugins.KitPvp.Variables;
import org.eldavia.spigot.plugins.KitPvp.commands.ScoreboardCommand;
import org.eldavia.spigot.plugins.KitPvp.listeners.CombatLog;

public class ScoreboardRunnable {

	static FileConfiguration data = KitPvp.getInstance().getPlayerData();

	public static void startRunnable() {
		// runTaskTimer runs this on the main server thread, first after 10 ticks and then every 10
		// ticks, which is half a second at 20 ticks per second.
		new BukkitRunnable() {
			public void run() {
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (ScoreboardCommand.enabled == true) {
						ScoreboardRunnable.sendScoreboard(p);
					} else {
						// When the flag is off, a fresh empty board replaces the player's board,
						// so the sidebar vanishes on the next cycle.
						Scoreboard blank = Bukkit.getScoreboardManager().getNewScoreboard();
						p.setScoreboard(blank);
					}
				}
			}
		}.runTaskTimer(KitPvp.getInstance(), 10, 10);
	}

	@SuppressWarnings("deprecation")
	public static void sendScoreboard(Player p) {
		ScoreboardManager manager = KitPvp.getInstance().getServer().getScoreboardManager();
		// A brand-new board per call keeps team names like "kills" or "misc" from clashing with
		// earlier runs, since registerNewTeam rejects a name already used on the same board.
		Scoreboard scoreboard = manager.getNewScoreboard();
		Objective objective = scoreboard.registerNewObjective(ChatColor.RED + "KitPVP Board", "Dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		Team info = scoreboard.registerNewTeam(Variables.var1 + "name");
		info.addEntry(Variables.format(Variables.string + "Name: " + Variables.var1 + p.getName()));
		// The sidebar orders lines by score, highest at the top, and the entry text is the line
		// itself, so two lines with identical text would collapse into one.
		objective.getScore(Variables.format(Variables.string + "Name: " + Variables.var1 + p.getName())).setScore(9);

		// The prefix must be non-null, non-empty and not a single space, or "No Rank" is shown
		// instead.
		if (!"".equals(KitPvp.getChat().getPlayerPrefix(p)) && !" ".equals(KitPvp.getChat().getPlayerPrefix(p))
				&& KitPvp.getChat().getPlayerPrefix(p) != null) {
			// Ampersand colour codes are translated and brackets and parentheses are stripped, so
			// "&c[Admin]" shows as red "Admin".
			info.addEntry(Variables.format(Variables.string + "Rank: "
					+ ChatColor.translateAlternateColorCodes('&', KitPvp.getChat().getPlayerPrefix(p)).replace("[", "")
							.replace("]", "").replace("(", "").replace(")", "")));
			objective.getScore(Variables.format(Variables.string + "Rank: "
					+ ChatColor.translateAlternateColorCodes('&', KitPvp.getChat().getPlayerPrefix(p)).replace("[", "")
							.replace("]", "").replace("(", "").replace(")", ""))).setScore(8);
		} else {
			info.addEntry(Variables.format(Variables.string + "Rank: " + Variables.var1 + "No Rank"));
			objective.getScore(Variables.format(Variables.string + "Rank: " + Variables.var1 + "No Rank")).setScore(8);
		}

		// Blank lines differ only in their number of spaces, because every sidebar entry needs
		// unique text.
		Team blank = scoreboard.registerNewTeam("blank1");
		blank.addEntry("     ");
		objective.getScore("     ").setScore(6);
		// The combat-log line shares score 6 with the five-space blank, and its extra blank shares
		// score 5 with the Kills line.
		if (CombatLog.loggedPlayers.containsKey(p)) {
			blank.addEntry(Variables.format(
					Variables.string + "Combat Log: " + Variables.var1 + CombatLog.loggedPlayers.get(p)));
			objective.getScore(
					Variables.format(Variables.string + "Combat Log: " + Variables.var1 + CombatLog.loggedPlayers.get(p)))
					.setScore(6);
			blank.addEntry("         ");
			objective.getScore("         ").setScore(5);

		}
		blank.addEntry("      ");
		objective.getScore("      ").setScore(10);
		blank.addEntry("        ");
		objective.getScore("        ").setScore(1);
		blank.addEntry("  ");
		// Scores -1 and -2 place the last blank and the website line below "Players online" at 0.
		objective.getScore("  ").setScore(-1);
	
		
		Team stats = scoreboard.registerNewTeam("kills");
		stats.addEntry(Variables.format(Variables.string + "Kills: " + Variables.var2
				+ data.getInt("players." + p.getUniqueId().toString() + ".stats.kills")));
		objective.getScore(Variables.format(Variables.string + "Kills: " + Variables.var2
				+ data.getInt("players." + p.getUniqueId().toString() + ".stats.kills"))).setScore(5);

		stats.addEntry(Variables.format(Variables.string + "Deaths: " + Variables.var2
				+ data.getInt("players." + p.getUniqueId().toString() + ".stats.deaths")));
		objective.getScore(Variables.format(Variables.string + "Deaths: " + Variables.var2
				+ data.getInt("players." + p.getUniqueId().toString() + ".stats.deaths"))).setScore(4);

		stats.addEntry(Variables.format(Variables.string + "KillStreak: " + Variables.var2
				+ data.getInt("players." + p.getUniqueId().toString() + ".stats.killstreak")));
		objective.getScore(Variables.format(Variables.string + "KillStreak: " + Variables.var2
				+ data.getInt("players." + p.getUniqueId().toString() + ".stats.killstreak"))).setScore(2);

		DecimalFormat df = new DecimalFormat("#.##");
		double kd;
		// With zero deaths the ratio is the kill count itself, which avoids dividing by zero. For
		// example, 7 kills and 0 deaths shows 7, while 7 kills and 3 deaths gives 2.333…, which
		// "#.##" prints as 2.33.
		if (data.getInt("players." + p.getUniqueId().toString() + ".stats.deaths") == 0) {
			kd = data.getInt("players." + p.getUniqueId().toString() + ".stats.kills");
		} else {
			kd = (double) data.getInt("players." + p.getUniqueId().toString() + ".stats.kills")
					/ data.getInt("players." + p.getUniqueId().toString() + ".stats.deaths");
		}
		stats.addEntry(Variables.format(Variables.string + "K/D Ratio: " + Variables.var2 + df.format(kd)));
		objective.getScore(Variables.format(Variables.string + "K/D Ratio: " + Variables.var2 + df.format(kd)))
				.setScore(3);

		Team misc = scoreboard.registerNewTeam("misc");
		misc.addEntry(Variables.format(Variables.string + "Balance: " + Variables.var1 + "$"
				+ data.getInt("players." + p.getUniqueId().toString() + ".balance")));
		objective.getScore(Variables.format(Variables.string + "Balance: " + Variables.var1 + "$"
				+ data.getInt("players." + p.getUniqueId().toString() + ".balance"))).setScore(7);

		misc.addEntry(ChatColor.translateAlternateColorCodes('&',
				KitPvp.getInstance().getConfig().getString("website-link")));
		objective.getScore(ChatColor.translateAlternateColorCodes('&',
				KitPvp.getInstance().getConfig().getString("website-link"))).setScore(-2);

		misc.addEntry(Variables
				.format(Variables.string + "Players online: " + Variables.var1 + Bukkit.getOnlinePlayers().size()));
		objective.getScore(Variables
				.format(Variables.string + "Players online: " + Variables.var1 + Bukkit.getOnlinePlayers().size()))
				.setScore(0);

		p.setScoreboard(scoreboard);
	}
}
