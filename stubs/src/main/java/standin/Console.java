// Stand-in for the game server program: started in a folder, it loads each jar in plugins/ and
// then takes one console line a step from standard input, until "stop" or the end of input.
// It also stands in for Vault and a permissions plug-in: the Chat provider it registers returns
// the prefix and suffix set by the console, empty until set.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.milkbowl.vault.chat.Chat;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/**
 * run splits each console line into words. A first word ending in ':' makes that player type the
 * rest as chat or a command. Other words fire events through the plug-in manager or change a
 * player directly. A line that throws a RuntimeException, such as one naming a player who is not
 * online, is printed as failed, and reading goes on.
 */
public class Console {
  private final Server server;
  private final Map<String, String> prefixes = new HashMap<>();
  private final Map<String, String> suffixes = new HashMap<>();

  public Console(Server server) {
    this.server = server;
    server.getServicesManager().register(Chat.class, new Chat() {
      @Override
      public String getPlayerPrefix(Player player) {
        return prefixes.getOrDefault(player.getName(), "");
      }

      @Override
      public String getPlayerSuffix(Player player) {
        return suffixes.getOrDefault(player.getName(), "");
      }
    });
  }

  public static void main(String[] args) throws Exception {
    PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    Server server = new Server(out, new File("."));
    Console console = new Console(server);
    File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      server.loadPlugin(jar.toURI().toURL());
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (!console.run(line)) {
        return;
      }
    }
    server.stop();
  }

  /** Runs one console line; false once the server has stopped. */
  public boolean run(String line) {
    String[] words = line.trim().split(" ");
    try {
      if (words[0].endsWith(":")) {
        type(player(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1).trim());
        return true;
      }
      switch (words[0]) {
        case "" -> { }
        case "join" -> fire(new PlayerJoinEvent(server.addPlayer(words[1])));
        case "quit" -> {
          fire(new PlayerQuitEvent(player(words[1])));
          server.removePlayer(player(words[1]));
        }
        case "op" -> player(words[1]).setOp(true);
        case "perm" -> player(words[1]).addPermission(words[2]);
        case "prefix" -> prefixes.put(words[1], line.trim().split(" ", 3)[2]);
        case "suffix" -> suffixes.put(words[1], line.trim().split(" ", 3)[2]);
        case "give" -> player(words[1]).getInventory().addItem(new ItemStack(Material.matchMaterial(words[2]),
            words.length > 3 ? Integer.parseInt(words[3]) : 1));
        case "move" -> player(words[1]).teleport(new Location(player(words[1]).getWorld(),
            Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        case "hit" -> fire(new EntityDamageByEntityEvent(player(words[1]), player(words[2])));
        case "shoot" -> fire(new EntityDamageByEntityEvent(new Arrow(player(words[1])), player(words[2])));
        case "kill" -> kill(player(words[1]), player(words[2]));
        case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
        case "wait" -> server.tick(Long.parseLong(words[1]));
        case "show" -> show(player(words[1]));
        case "stop" -> {
          server.stop();
          return false;
        }
        default -> server.print("Unknown console line: " + line);
      }
    } catch (RuntimeException e) {
      server.print("Console line failed: " + line + ": " + e.getMessage());
    }
    return true;
  }

  private Player player(String name) {
    Player player = server.getPlayer(name);
    if (player == null) {
      throw new IllegalArgumentException(name + " is not online");
    }
    return player;
  }

  private <T extends Event> T fire(T event) {
    server.getPluginManager().callEvent(event);
    return event;
  }

  /** Text starting with '/' is a command, anything else is chat. */
  private void type(Player player, String text) {
    if (!text.startsWith("/")) {
      if (!fire(new AsyncPlayerChatEvent(player, text)).isCancelled()) {
        server.broadcastMessage("<" + player.getName() + "> " + text);
      }
      return;
    }
    if (fire(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
      return;
    }
    String[] words = text.substring(1).split(" ");
    String label = words[0].toLowerCase(Locale.ROOT);
    Command command = server.getCommand(label);
    // A command whose executor was never set counts as unknown here, whereas in Bukkit it falls
    // back to the owning plug-in's onCommand.
    if (command == null || command.getExecutor() == null) {
      player.sendMessage("Unknown command");
      return;
    }
    try {
      command.getExecutor().onCommand(player, command, label, Arrays.copyOfRange(words, 1, words.length));
    } catch (RuntimeException e) {
      server.report(e);
    }
  }

  private void kill(Player killer, Player victim) {
    victim.setKiller(killer);
    PlayerDeathEvent event = fire(new PlayerDeathEvent(victim, victim.getName() + " died"));
    if (event.getDeathMessage() != null) {
      server.broadcastMessage(event.getDeathMessage());
    }
  }

  /** A click that no listener cancels takes the item out of the slot. */
  private void click(Player player, int slot) {
    InventoryView view = player.getOpenInventory();
    if (!fire(new InventoryClickEvent(view, slot, player)).isCancelled()) {
      view.getTopInventory().setItem(slot, null);
    }
  }

  private void show(Player player) {
    String tag = "[show " + player.getName() + "] ";
    server.print(tag + player.getLocation());
    server.print(tag + "inventory " + player.getInventory());
    server.print(tag + "open " + player.getOpenInventory().getTitle() + " " + player.getOpenInventory().getTopInventory());
    Objective sidebar = player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
    if (sidebar == null) {
      server.print(tag + "sidebar none");
      return;
    }
    server.print(tag + "sidebar " + sidebar.getName());
    sidebar.getScores().entrySet().stream()
        .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
        .forEach(line -> server.print(tag + line.getValue() + " " + line.getKey()));
  }
}
