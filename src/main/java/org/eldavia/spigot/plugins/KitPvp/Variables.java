/*
 * Holds three colour prefixes read from the plugin config and turns '&' colour codes into chat
 * colours.
 */
package org.eldavia.spigot.plugins.KitPvp;

import org.bukkit.ChatColor;

public class Variables {
  /**
   * Read once at class load, so a later config reload does not change these values.
   */
  public static String string = KitPvp.getInstance().getConfig().getString("colors.string"),
      var1 = KitPvp.getInstance().getConfig().getString("colors.variable1"),
      var2 = KitPvp.getInstance().getConfig().getString("colors.variable2");

  public static String format(String text) {
    return ChatColor.translateAlternateColorCodes('&', text);
  }
}
