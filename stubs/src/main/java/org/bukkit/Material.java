// Stand-in for the game server's API (Bukkit): a modest set of item materials.
package org.bukkit;

import java.util.Locale;

public enum Material {
  ARROW, BOW, COOKED_BEEF, DIAMOND_SWORD, GOLDEN_APPLE, IRON_BOOTS, IRON_CHESTPLATE, IRON_HELMET,
  IRON_LEGGINGS, IRON_SWORD, SHIELD, STONE_SWORD;

  /** Finds a material by name, ignoring case, a "minecraft:" prefix and spaces for '_'. */
  public static Material matchMaterial(String name) {
    String key = name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_');
    for (Material material : values()) {
      if (material.name().equals(key)) {
        return material;
      }
    }
    return null;
  }
}
