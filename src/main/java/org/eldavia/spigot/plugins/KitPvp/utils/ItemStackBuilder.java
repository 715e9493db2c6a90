/*
 * Builds an item stack in chained calls: the meta is fetched once in the constructor, name and
 * lore change only that meta, and build writes it back onto the item. Changes reach the item only
 * through build.
 */
package org.eldavia.spigot.plugins.KitPvp.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStackBuilder {
  private final ItemStack item;
  private final ItemMeta meta;

  public ItemStackBuilder(Material material) {
    item = new ItemStack(material);
    meta = item.getItemMeta();
  }

  public ItemStackBuilder name(String name) {
    meta.setDisplayName(name);
    return this;
  }

  public ItemStackBuilder lore(List<String> lore) {
    meta.setLore(lore);
    return this;
  }

  public ItemStack build() {
    item.setItemMeta(meta);
    return item;
  }
}
