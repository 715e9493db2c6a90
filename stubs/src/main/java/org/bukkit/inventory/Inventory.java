// Stand-in for the game server's API (Bukkit): an inventory of numbered slots, empty ones null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.StringJoiner;

public class Inventory {
  private final String title;
  private ItemStack[] contents;

  public Inventory(int size, String title) {
    this.title = title;
    this.contents = new ItemStack[size];
  }

  public String getTitle() {
    return title;
  }

  /** Puts each item into the first empty slot; an item with no room is left out. */
  public void addItem(ItemStack... items) {
    for (ItemStack item : items) {
      int slot = Arrays.asList(contents).indexOf(null);
      if (slot >= 0) {
        contents[slot] = item;
      }
    }
  }

  public ItemStack getItem(int slot) {
    return contents[slot];
  }

  public void setItem(int slot, ItemStack item) {
    contents[slot] = item;
  }

  public ItemStack[] getContents() {
    return contents.clone();
  }

  /** Slots past the given items are emptied. */
  public void setContents(ItemStack[] items) {
    contents = Arrays.copyOf(items, contents.length);
  }

  public void clear() {
    Arrays.fill(contents, null);
  }

  @Override
  public String toString() {
    StringJoiner slots = new StringJoiner(", ", "{", "}");
    for (int i = 0; i < contents.length; i++) {
      if (contents[i] != null) {
        slots.add(i + "=" + contents[i]);
      }
    }
    return slots.toString();
  }
}
