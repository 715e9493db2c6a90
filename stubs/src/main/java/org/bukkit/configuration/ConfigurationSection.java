// Stand-in for the game server's API (Bukkit): a section of a configuration held in memory.
// Paths split at '.', and a value that is a section holds the next part of the path.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public Object get(String path) {
    int dot = path.indexOf('.');
    if (dot < 0) {
      return values.get(path);
    }
    Object child = values.get(path.substring(0, dot));
    return child instanceof ConfigurationSection
        ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
  }

  /** Setting null removes the value, and a whole section with it. */
  public void set(String path, Object value) {
    int dot = path.indexOf('.');
    if (dot < 0) {
      if (value == null) {
        values.remove(path);
      } else {
        values.put(path, value);
      }
      return;
    }
    Object child = values.get(path.substring(0, dot));
    if (!(child instanceof ConfigurationSection)) {
      if (value == null) {
        return;
      }
      child = new ConfigurationSection();
      values.put(path.substring(0, dot), child);
    }
    ((ConfigurationSection) child).set(path.substring(dot + 1), value);
  }

  public ConfigurationSection createSection(String path) {
    ConfigurationSection section = new ConfigurationSection();
    set(path, section);
    return section;
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  public ConfigurationSection getConfigurationSection(String path) {
    Object value = get(path);
    return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
  }

  /** A copy of this section's own keys; the stand-in has no deep listing, so deep is not used. */
  public Set<String> getKeys(boolean deep) {
    return new LinkedHashSet<>(values.keySet());
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    return getInt(path, 0);
  }

  public int getInt(String path, int def) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : def;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    if (get(path) instanceof List) {
      for (Object value : (List<?>) get(path)) {
        list.add(String.valueOf(value));
      }
    }
    return list;
  }
}
