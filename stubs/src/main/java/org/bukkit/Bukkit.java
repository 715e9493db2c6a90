// Stand-in for the game server's API (Bukkit): static access to the one running server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
  private static Server server;

  private Bukkit() {}

  public static Server getServer() {
    return server;
  }

  public static void setServer(Server server) {
    Bukkit.server = server;
  }

  public static PluginManager getPluginManager() {
    return server.getPluginManager();
  }

  public static Player getPlayer(String name) {
    return server.getPlayer(name);
  }

  public static Collection<Player> getOnlinePlayers() {
    return server.getOnlinePlayers();
  }

  public static void broadcastMessage(String message) {
    server.broadcastMessage(message);
  }

  public static ScoreboardManager getScoreboardManager() {
    return server.getScoreboardManager();
  }

  /** The stand-in keeps no inventory holders: owner is not used. */
  public static Inventory createInventory(Object owner, int size, String title) {
    return new Inventory(size, title);
  }
}
