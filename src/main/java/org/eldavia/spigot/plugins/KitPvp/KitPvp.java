package org.eldavia.spigot.plugins.KitPvp;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.milkbowl.vault.chat.Chat;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.eldavia.spigot.plugins.KitPvp.listeners.CombatLog;
import org.eldavia.spigot.plugins.KitPvp.runnables.ScoreboardRunnable;

public class KitPvp extends JavaPlugin {

  private static KitPvp instance;
  private static Chat chat;
  private File playerDataFile;
  private File kitFile;
  private FileConfiguration playerData;
  private FileConfiguration kits;

  /**
   * The instance is set first: Registry and Variables read it when they load.
   */
  @Override
  public void onEnable() {
    instance = this;
    saveDefaultConfig();
    saveResource("kits.yml", false);
    kitFile = new File(getDataFolder(), "kits.yml");
    kits = YamlConfiguration.loadConfiguration(kitFile);
    playerDataFile = new File(getDataFolder(), "playerdata.yml");
    playerData = YamlConfiguration.loadConfiguration(playerDataFile);
    if (!playerDataFile.exists()) {
      savePlayerData();
    }
    chat = getServer().getServicesManager().load(Chat.class);
    // A spawn stored by /setspawn is applied to its world on start.
    if (getConfig().contains("spawn-location")) {
      getServer().getWorld(getConfig().getString("spawn-location.world")).setSpawnLocation(
          getConfig().getInt("spawn-location.x"), getConfig().getInt("spawn-location.y"),
          getConfig().getInt("spawn-location.z"));
    }
    Registry.commands();
    Registry.listeners();
    CombatLog.startCountDown();
    ScoreboardRunnable.startRunnable();
  }

  public static KitPvp getInstance() {
    return instance;
  }

  /**
   * The Chat provider that Vault registers with the server.
   */
  public static Chat getChat() {
    return chat;
  }

  /**
   * The same object for the plug-in's whole life, so classes may keep it.
   */
  public FileConfiguration getPlayerData() {
    return playerData;
  }

  public void savePlayerData() {
    save(playerData, playerDataFile);
  }

  public FileConfiguration getKitFile() {
    return kits;
  }

  public void saveKitFile() {
    save(kits, kitFile);
  }

  private static void save(FileConfiguration config, File file) {
    try {
      config.save(file);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
