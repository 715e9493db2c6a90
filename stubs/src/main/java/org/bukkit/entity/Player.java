// Stand-in for the game server's API (Bukkit): an online player, kept in memory. A message to
// the player prints as "[NAME] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * Keeps a player's state in plain fields that the console and plug-ins read and set.
 */
public class Player extends Entity implements CommandSender {
  private final String name;
  private final UUID uniqueId;
  private final Set<String> permissions = new HashSet<>();
  private final PlayerInventory inventory = new PlayerInventory();
  private InventoryView openInventory = new InventoryView(inventory, "Crafting");
  private boolean op;
  private Location location;
  private Scoreboard scoreboard;
  private Player killer;

  /** The UUID is the offline-mode one, made from the name, so it lasts across restarts. */
  public Player(String name, Location location) {
    this.name = name;
    this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    this.location = location.clone();
  }

  public String getName() {
    return name;
  }

  public UUID getUniqueId() {
    return uniqueId;
  }

  public Player getPlayer() {
    return this;
  }

  public Server getServer() {
    return Bukkit.getServer();
  }

  @Override
  public void sendMessage(String message) {
    getServer().print("[" + name + "] " + message);
  }

  public boolean isOp() {
    return op;
  }

  public void setOp(boolean op) {
    this.op = op;
  }

  /** An operator has every permission. */
  public boolean hasPermission(String permission) {
    return op || permissions.contains(permission);
  }

  public void addPermission(String permission) {
    permissions.add(permission);
  }

  public Location getLocation() {
    return location.clone();
  }

  public World getWorld() {
    return location.getWorld();
  }

  public boolean teleport(Location location) {
    // Always moves the player and returns true, unlike Bukkit, where a teleport can be cancelled.
    this.location = location.clone();
    return true;
  }

  public Vector getVelocity() {
    // A zero vector here, unlike Bukkit, which gives the player's current velocity.
    return new Vector();
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  public InventoryView getOpenInventory() {
    return openInventory;
  }

  public InventoryView openInventory(Inventory inventory) {
    openInventory = new InventoryView(inventory, inventory.getTitle());
    return openInventory;
  }

  public Scoreboard getScoreboard() {
    // Null until setScoreboard, unlike Bukkit, which starts a player on the main scoreboard.
    return scoreboard;
  }

  public void setScoreboard(Scoreboard scoreboard) {
    this.scoreboard = scoreboard;
  }

  public Player getKiller() {
    return killer;
  }

  public void setKiller(Player killer) {
    this.killer = killer;
  }

  public Spigot spigot() {
    return new Spigot();
  }

  /** The stand-in has no death screen, so respawning leaves the player as they are. */
  public static class Spigot {
    public void respawn() {
    }
  }
}
