/*
 * Tracks players who are fighting each other and settles deaths and combat logouts in the plugin's
 * player data. Hits between players, melee or by arrow, record the victim's latest attacker and
 * reset both players' remaining combat seconds. The timer from startCountDown lowers those seconds
 * once a second and clears a player when theirs runs out. A death, or a quit while recorded as a
 * victim, gives the attacker a kill, a streak step, a random sum and any bounty, and charges the
 * victim a death. The static maps are also read by the command listener.
 */
package org.eldavia.spigot.plugins.KitPvp.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.eldavia.spigot.plugins.KitPvp.KitPvp;
import org.eldavia.spigot.plugins.KitPvp.Variables;

public class CombatLog implements Listener {
    FileConfiguration data = KitPvp.getInstance().getPlayerData();
    /**
     * Maps each victim to the last player who hit them, and a later hit from someone else
     * overwrites it, so only the most recent attacker is credited.
     */
    public static Map<Player, Player> combatLog = new HashMap<>();
    /**
     * Maps each player to their seconds of combat left, and being a key at all is what counts as
     * tagged.
     */
    public static Map<Player, Integer> loggedPlayers = new HashMap<>();
    /**
     * Every hit or kill sets the tag back to this full value rather than adding to it.
     */
    int time = 20;

    @EventHandler
    public void onDie(PlayerDeathEvent event) {
        Player damaged = event.getEntity().getPlayer();
        Player damager = event.getEntity().getKiller();
        // Death ends the victim's tag, while the killer's tag is reset to the full time. A death
        // with no killing player (a fall, lava, a mob) only sends the victim to spawn.
        loggedPlayers.remove(damaged);
        combatLog.remove(damaged);
        if (damager != null) loggedPlayers.put(damager, time);
        // Forcing the respawn skips the death screen, so the teleport below acts on the respawned
        // player.
        damaged.spigot().respawn();
        Vector vel = damaged.getVelocity();
        vel.setX(0);
        vel.setY(0);
        vel.setZ(0);
        damaged.getLocation().setX(damaged.getWorld().getSpawnLocation().getBlockX());
        damaged.getLocation().setY(damaged.getWorld().getSpawnLocation().getBlockY());
        damaged.getLocation().setZ(damaged.getWorld().getSpawnLocation().getBlockZ());
        if (damager != null) event.setDeathMessage(Variables.format(Variables.var1 + damaged.getName() + Variables.string + " was slain by " + Variables.var1 + damager.getName()));
        damaged.sendMessage(Variables.format(Variables.string + "You are no longer in combat!"));
        damaged.teleport(damaged.getWorld().getSpawnLocation());
        if (damager == null) return;
        Random r = new Random();
        // nextInt(100) yields 0 to 99, so a kill can pay nothing.
        int randomMoney = r.nextInt(100);
        // All four values are read before any write, and a missing key reads as 0; the victim's
        // streak is then zeroed while the killer's grows by one.
        int killerkills = data.getInt("players." + damager.getUniqueId().toString() + ".stats.kills");
        int killerbalance = data.getInt("players." + damager.getUniqueId().toString() + ".balance");
        int killeddeaths = data.getInt("players." + damaged.getUniqueId().toString() + ".stats.deaths");
        int killer_ks = data.getInt("players." + damager.getUniqueId().toString() + ".stats.killstreak");
        data.set("players." + damager.getUniqueId().toString() + ".stats.kills", killerkills + 1);
        data.set("players." + damaged.getUniqueId().toString() + ".stats.deaths", killeddeaths + 1);
        data.set("players." + damager.getUniqueId().toString() + ".balance", killerbalance + randomMoney);
        data.set("players." + damager.getUniqueId().toString() + ".stats.killstreak", killer_ks + 1);
        data.set("players." + damaged.getUniqueId().toString() + ".stats.killstreak", 0);
        KitPvp.getInstance().savePlayerData();
        damager.sendMessage(Variables.format(Variables.var2 + "+ $" + randomMoney));
        if (data.contains("bounties." + damaged.getUniqueId().toString())) {
            int amount = data.getInt("bounties." + damaged.getUniqueId().toString());
            data.set("bounties." + damaged.getUniqueId().toString(), null);
            // The bounty is added to the balance read before the kill reward was written, so both
            // count: a balance of 50, a reward of 30 and a bounty of 200 leave 280.
            data.set("players." + damager.getUniqueId().toString() + ".balance", killerbalance + randomMoney + amount);
            KitPvp.getInstance().savePlayerData();
            damager.sendMessage(Variables.format(Variables.var2 + "+ $" + amount));
            Bukkit.broadcastMessage(Variables.format(ChatColor.RED + "[BOUNTY] " + Variables.var1 + damager.getName() + Variables.string + " has killed " + Variables.var1 + damaged.getName() + Variables.string + " and claimed " + Variables.var2 + "$" + amount));
        }
    }

    @EventHandler
    public void onLog(PlayerQuitEvent event) {
        Player p = event.getPlayer();
        // Only a player recorded as someone's victim is charged for leaving. One who only attacked
        // quits with no penalty, and their countdown entry stays until the timer clears it.
        if (combatLog.containsKey(p)) {
            Player killer = combatLog.get(p);
            combatLog.remove(p);
            loggedPlayers.remove(p);
            // The quit is reported as a slaying by the last recorded attacker, and the same
            // rewards as onDie follow, except that the attacker is not told the random sum.
            Bukkit.broadcastMessage(Variables.format(Variables.var1 + p.getName() + Variables.string + " was slain by " + Variables.var1 + killer.getName()));
            Random r = new Random();
            int randomMoney = r.nextInt(100);
            int killerkills = data.getInt("players." + killer.getUniqueId().toString() + ".stats.kills");
            int killerbalance = data.getInt("players." + killer.getUniqueId().toString() + ".balance");
            int killeddeaths = data.getInt("players." + p.getUniqueId().toString() + ".stats.deaths");
            int killer_ks = data.getInt("players." + killer.getUniqueId().toString() + ".stats.killstreak");
            data.set("players." + killer.getUniqueId().toString() + ".stats.kills", killerkills + 1);
            data.set("players." + p.getUniqueId().toString() + ".stats.deaths", killeddeaths + 1);
            data.set("players." + killer.getUniqueId().toString() + ".balance", killerbalance + randomMoney);
            data.set("players." + killer.getUniqueId().toString() + ".stats.killstreak", killer_ks + 1);
            data.set("players." + p.getUniqueId().toString() + ".stats.killstreak", 0);
            KitPvp.getInstance().savePlayerData();
            if (data.contains("bounties." + p.getUniqueId().toString())) {
                int amount = data.getInt("bounties." + p.getUniqueId().toString());
                data.set("bounties." + p.getUniqueId().toString(), null);
                data.set("players." + killer.getUniqueId().toString() + ".balance", killerbalance + randomMoney + amount);
                KitPvp.getInstance().savePlayerData();
                killer.sendMessage(Variables.format(Variables.var2 + "+ $" + amount));
                Bukkit.broadcastMessage(Variables.format(ChatColor.RED + "[BOUNTY] " + Variables.var1 + killer.getName() + Variables.string + " has killed " + Variables.var1 + p.getName() + Variables.string + " and claimed " + Variables.var2 + "$" + amount));
            }
        }
    }



    @EventHandler
    public void onCombatHit(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            Player damager = (Player) event.getDamager();
            Player damaged = (Player) event.getEntity();
            combatLog.put(damaged, damager);
            // The notice goes out only when the player had no tag yet, while a repeat hit just
            // resets the countdown.
            if (!loggedPlayers.containsKey(damaged)) {
                damaged.sendMessage(Variables.format(Variables.string + "You are now in combat!"));
            }
            loggedPlayers.put(damaged, time);
            if (!loggedPlayers.containsKey(damager)) {
                damager.sendMessage(Variables.format(Variables.string + "You are now in combat!"));
            }
            loggedPlayers.put(damager, time);
        }
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Arrow) {
            Arrow damagershoot = (Arrow) event.getDamager();
            Player damager;
            // A shooter that is not a player, such as a skeleton, fails the cast, and the hit is
            // ignored.
            try {
                damager = (Player) damagershoot.getShooter();
            } catch (Exception ex) {
                return;
            }
            Player damaged = (Player) event.getEntity();
            // A player hit by their own arrow has the damage cancelled instead of being tagged.
            if (damaged == damager) {
            	damaged.sendMessage(ChatColor.RED + "You cannot harm yourself!");
            	event.setCancelled(true);
            	return;
            }
            combatLog.put(damaged, damager);
            if (!loggedPlayers.containsKey(damaged)) {
                damaged.sendMessage(Variables.format(Variables.string + "You are now in combat!"));
            }
            loggedPlayers.put(damaged, time);
            if (!loggedPlayers.containsKey(damager)) {
                damager.sendMessage(Variables.format(Variables.string + "You are now in combat!"));
            }
            loggedPlayers.put(damager, time);
        }
    }

    /**
     * Each call schedules its own timer, so two calls would count every tag down twice per second.
     */
    public static void startCountDown() {
        // The task first runs after 20 ticks and then every 20 ticks, which is once a second at
        // full tick rate.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (loggedPlayers.isEmpty()) return;
                // The loop walks a copy of the key set because it removes entries from the map
                // while iterating.
                for (Player player : new ArrayList<>(loggedPlayers.keySet())) {
                    // A tag reaches 0 on one run and is removed on the next, so a fresh 20-second
                    // tag is cleared on the 21st run after the last hit.
                    if (loggedPlayers.get(player) == 0) {
                        loggedPlayers.remove(player);
                        combatLog.remove(player);
                        player.sendMessage(Variables.format(Variables.string + "You are no longer in combat!"));
                        continue;
                    }
                    loggedPlayers.put(player, loggedPlayers.get(player) - 1);
                }
            }
        }.runTaskTimer(KitPvp.getInstance(), 20, 20);
    }
}
