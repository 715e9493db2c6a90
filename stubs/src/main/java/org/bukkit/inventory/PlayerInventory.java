// Stand-in for the game server's API (Bukkit): a player's 36 slots and 4 armour slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {
  private ItemStack[] armor = new ItemStack[4];

  public PlayerInventory() {
    super(36, "Crafting");
  }

  public ItemStack[] getArmorContents() {
    return armor.clone();
  }

  public void setArmorContents(ItemStack[] items) {
    armor = Arrays.copyOf(items, 4);
  }

  /** Empties the armour slots too. */
  @Override
  public void clear() {
    super.clear();
    Arrays.fill(armor, null);
  }

  @Override
  public String toString() {
    return super.toString() + " armour " + Arrays.toString(armor);
  }
}
