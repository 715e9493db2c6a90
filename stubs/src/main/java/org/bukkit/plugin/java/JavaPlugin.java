// Stand-in for the game server's API (Bukkit): a plug-in loaded from its jar through plugin.yml,
// with its data folder, its commands and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
  private final Map<String, Command> commands = new HashMap<>();
  private Server server;
  private File dataFolder;
  private FileConfiguration config;

  /**
   * Reads plugin.yml from source, then makes the main class it names. The plug-in's own classes
   * are loaded from source first, so each load starts them afresh.
   */
  public static JavaPlugin load(URL source, File pluginsFolder, Server server) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {source}, JavaPlugin.class.getClassLoader()) {
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
          Class<?> loaded = findLoadedClass(name);
          try {
            return loaded != null ? loaded : findClass(name);
          } catch (ClassNotFoundException e) {
            return super.loadClass(name, resolve);
          }
        }
      }
    };
    Map<String, Object> description;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new Yaml().load(in);
    }
    JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
        .getDeclaredConstructor().newInstance();
    plugin.server = server;
    plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
    if (description.get("commands") instanceof Map) {
      for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
        plugin.commands.put(name.toString().toLowerCase(Locale.ROOT), new Command(name.toString()));
      }
    }
    return plugin;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public Server getServer() {
    return server;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  /** The command plugin.yml declares under that name, or null. */
  public Command getCommand(String name) {
    return commands.get(name.toLowerCase(Locale.ROOT));
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveDefaultConfig() {
    saveResource("config.yml", false);
  }

  /** Copies a file of the plug-in's jar into its data folder. */
  public void saveResource(String resourcePath, boolean replace) {
    File file = new File(dataFolder, resourcePath);
    if (file.exists() && !replace) {
      return;
    }
    file.getParentFile().mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
