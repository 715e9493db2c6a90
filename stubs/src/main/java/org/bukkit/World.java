// Stand-in for the game server's API (Bukkit): a world with a name and a spawn location.
package org.bukkit;

public class World {
  private final String name;
  private Location spawn;

  public World(String name) {
    this.name = name;
    this.spawn = new Location(this, 0, 64, 0);
  }

  public String getName() {
    return name;
  }

  public Location getSpawnLocation() {
    return spawn.clone();
  }

  public boolean setSpawnLocation(int x, int y, int z) {
    spawn = new Location(this, x, y, z);
    return true;
  }
}
