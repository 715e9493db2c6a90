// Stand-in for the game server's API (Bukkit): a task that the server's scheduler runs.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
  /** Runs the task after delay ticks, then every period ticks. */
  public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
    plugin.getServer().schedule(this, delay, period);
  }
}
