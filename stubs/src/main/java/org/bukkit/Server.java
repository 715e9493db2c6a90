// Stand-in for the game server: its players, the world "world", plug-ins, services, the
// scheduler's ticks and the console output, all in memory.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
  private final PrintStream out;
  private final File pluginsFolder;
  private final World world = new World("world");
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final ScoreboardManager scoreboardManager = new ScoreboardManager();
  /** Each scheduled task with its next tick and its period. */
  private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
  private long currentTick;

  public Server(PrintStream out, File folder) {
    this.out = out;
    this.pluginsFolder = new File(folder, "plugins");
    Bukkit.setServer(this);
  }

  public void print(String line) {
    out.println(line);
  }

  /** An exception from a plug-in is printed, and the server goes on. */
  public void report(Throwable error) {
    error.printStackTrace(out);
  }

  public void broadcastMessage(String message) {
    print("[broadcast] " + message);
  }

  public World getWorld(String name) {
    return world.getName().equals(name) ? world : null;
  }

  public Player getPlayer(String name) {
    return players.get(name.toLowerCase(Locale.ROOT));
  }

  public Collection<Player> getOnlinePlayers() {
    return new ArrayList<>(players.values());
  }

  public Player addPlayer(String name) {
    Player player = new Player(name, world.getSpawnLocation());
    players.put(name.toLowerCase(Locale.ROOT), player);
    return player;
  }

  public void removePlayer(Player player) {
    players.remove(player.getName().toLowerCase(Locale.ROOT));
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public ScoreboardManager getScoreboardManager() {
    return scoreboardManager;
  }

  /** Loads the plug-in at source (its jar) through its plugin.yml and enables it. */
  public void loadPlugin(URL source) throws Exception {
    JavaPlugin plugin = JavaPlugin.load(source, pluginsFolder, this);
    plugins.add(plugin);
    plugin.onEnable();
  }

  public Command getCommand(String label) {
    for (JavaPlugin plugin : plugins) {
      if (plugin.getCommand(label) != null) {
        return plugin.getCommand(label);
      }
    }
    return null;
  }

  public void stop() {
    plugins.forEach(JavaPlugin::onDisable);
  }

  public void schedule(Runnable task, long delay, long period) {
    tasks.put(task, new long[] {currentTick + Math.max(1, delay), Math.max(1, period)});
  }

  /** Lets ticks pass, running each task on the ticks that fall due. */
  public void tick(long ticks) {
    for (long i = 0; i < ticks; i++) {
      currentTick++;
      for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
        if (task.getValue()[0] == currentTick) {
          task.getValue()[0] += task.getValue()[1];
          try {
            task.getKey().run();
          } catch (RuntimeException e) {
            report(e);
          }
        }
      }
    }
  }
}
