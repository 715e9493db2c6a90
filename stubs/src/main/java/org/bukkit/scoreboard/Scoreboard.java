// Stand-in for the game server's API (Bukkit): a player's scoreboard, its objectives and teams.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
  private final List<Objective> objectives = new ArrayList<>();
  private final Map<String, Team> teams = new LinkedHashMap<>();

  /** The stand-in keeps no criteria: every objective is a dummy one. */
  public Objective registerNewObjective(String name, String criteria) {
    Objective objective = new Objective(name);
    objectives.add(objective);
    return objective;
  }

  public Team registerNewTeam(String name) {
    return teams.computeIfAbsent(name, key -> new Team());
  }

  public Objective getObjective(DisplaySlot slot) {
    for (Objective objective : objectives) {
      if (objective.getDisplaySlot() == slot) {
        return objective;
      }
    }
    return null;
  }
}
