// Stand-in for the game server's API (Bukkit): the chat colours the plug-in names.
package org.bukkit;

public enum ChatColor {
  GREEN('a'), RED('c'), YELLOW('e');

  private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00A7" + code;
  }

  /** Turns altColorChar followed by a colour or format code into the section-sign code. */
  public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
    char[] text = textToTranslate.toCharArray();
    for (int i = 0; i < text.length - 1; i++) {
      if (text[i] == altColorChar && CODES.indexOf(text[i + 1]) >= 0) {
        text[i] = '\u00A7';
        text[i + 1] = Character.toLowerCase(text[i + 1]);
      }
    }
    return new String(text);
  }
}
