// Stand-in for the game server's API (Bukkit): a configuration kept as YAML through snakeyaml.
// Item stacks are written as maps marked "==: ItemStack" and read back as item stacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  /** A missing file gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    if (file.exists()) {
      try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
        Object root = new Yaml().load(in);
        if (root instanceof Map) {
          fill(config, (Map<?, ?>) root);
        }
      } catch (IOException e) {
        // An unreadable file throws here, unlike Bukkit, which logs the error and returns the
        // configuration empty.
        throw new UncheckedIOException(e);
      }
    }
    return config;
  }

  @Override
  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
      new Yaml(options).dump(write(this), out);
    }
  }

  private static void fill(ConfigurationSection section, Map<?, ?> values) {
    values.forEach((key, value) -> section.set(String.valueOf(key), read(value)));
  }

  @SuppressWarnings("unchecked")
  private static Object read(Object value) {
    // Any map with a "==" key is read as an item stack, whatever class it names, unlike Bukkit,
    // which looks up the named serializable class.
    if (value instanceof Map && ((Map<?, ?>) value).containsKey("==")) {
      return ItemStack.deserialize((Map<String, Object>) value);
    }
    if (value instanceof Map) {
      ConfigurationSection section = new ConfigurationSection();
      fill(section, (Map<?, ?>) value);
      return section;
    }
    if (value instanceof List) {
      List<Object> list = new ArrayList<>();
      ((List<?>) value).forEach(element -> list.add(read(element)));
      return list;
    }
    return value;
  }

  private static Object write(Object value) {
    if (value instanceof ConfigurationSection) {
      ConfigurationSection section = (ConfigurationSection) value;
      Map<String, Object> map = new LinkedHashMap<>();
      section.getKeys(false).forEach(key -> map.put(key, write(section.get(key))));
      return map;
    }
    if (value instanceof ItemStack) {
      return ((ItemStack) value).serialize();
    }
    if (value instanceof Object[]) {
      value = Arrays.asList((Object[]) value);
    }
    if (value instanceof List) {
      List<Object> list = new ArrayList<>();
      ((List<?>) value).forEach(element -> list.add(write(element)));
      return list;
    }
    return value;
  }
}
