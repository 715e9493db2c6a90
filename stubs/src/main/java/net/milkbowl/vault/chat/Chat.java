// Stand-in for Vault's Chat API: a player's chat prefix and suffix, as a permissions plug-in
// keeps them. The server's services manager holds the provider.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {
  public abstract String getPlayerPrefix(Player player);

  public abstract String getPlayerSuffix(Player player);
}
