/*
 * Creates a zeroed record under players.<uuid> the first time a player joins, holding their name,
 * operator flag, stats, balance and level, so later reads of these keys find them set.
 */
package org.eldavia.spigot.plugins.KitPvp.listeners;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;

public class PlayerJoinQuitListener implements Listener {
	@EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        FileConfiguration data = KitPvp.getInstance().getPlayerData();
        // The check covers the whole player section, so returning players keep their values, and a
        // changed name or operator status is not refreshed.
        if (!data.contains("players." + p.getUniqueId().toString())) {
            data.set("players." + p.getUniqueId().toString() + ".name", p.getName());
            data.set("players." + p.getUniqueId().toString() + ".operator", p.isOp());
            data.set("players." + p.getUniqueId().toString() + ".stats.kills", 0);
            data.set("players." + p.getUniqueId().toString() + ".stats.deaths", 0);
            data.set("players." + p.getUniqueId().toString() + ".stats.killstreak", 0);
            data.set("players." + p.getUniqueId().toString() + ".balance", 0);
            data.set("players." + p.getUniqueId().toString() + ".level", 0);
            KitPvp.getInstance().savePlayerData();
        }
    }
}
