// Stand-in for the game server's API (Bukkit): a titled list of lines with scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
  private final String name;
  private final Map<String, Integer> scores = new LinkedHashMap<>();
  private DisplaySlot displaySlot;

  Objective(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public DisplaySlot getDisplaySlot() {
    return displaySlot;
  }

  public void setDisplaySlot(DisplaySlot displaySlot) {
    this.displaySlot = displaySlot;
  }

  public Score getScore(String entry) {
    return new Score(scores, entry);
  }

  public Map<String, Integer> getScores() {
    return scores;
  }
}
