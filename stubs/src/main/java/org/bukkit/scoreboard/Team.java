// Stand-in for the game server's API (Bukkit): a named group of scoreboard entries.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

public class Team {
  private final Set<String> entries = new LinkedHashSet<>();

  public void addEntry(String entry) {
    entries.add(entry);
  }
}
