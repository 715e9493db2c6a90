// Stand-in for the game server's API (Bukkit): a stack of items with its type, amount and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
  private final Material type;
  private final int amount;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this(type, 1);
  }

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public boolean hasItemMeta() {
    return meta != null;
  }

  /** The stack's meta, or a new empty one that setItemMeta attaches. */
  public ItemMeta getItemMeta() {
    return meta == null ? new ItemMeta() : meta;
  }

  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta;
    return true;
  }

  /** The map that a configuration file keeps, marked so that loading makes a stack again. */
  public Map<String, Object> serialize() {
    Map<String, Object> map = new LinkedHashMap<>();
    map.put("==", "ItemStack");
    map.put("type", type.name());
    map.put("amount", amount);
    if (meta != null) {
      map.put("name", meta.getDisplayName());
      map.put("lore", meta.getLore());
    }
    return map;
  }

  @SuppressWarnings("unchecked")
  public static ItemStack deserialize(Map<String, Object> map) {
    ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
    if (map.containsKey("name")) {
      item.meta = new ItemMeta();
      item.meta.setDisplayName((String) map.get("name"));
      item.meta.setLore((List<String>) map.get("lore"));
    }
    return item;
  }

  @Override
  public String toString() {
    return type + " x" + amount + (meta == null ? "" : " " + meta.getDisplayName() + " " + meta.getLore());
  }
}
