// Stand-in for Bukkit's Inventory and PlayerInventory: a row of slots with a type and a title.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;
    private final ItemStack[] items;
    private final String name;

    public Inventory(InventoryType type, int size, String name) {
        this.type = type;
        this.items = new ItemStack[size];
        this.name = name;
    }

    public InventoryType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** A new array of the slots' stacks. */
    public ItemStack[] getContents() {
        return items.clone();
    }

    /** Copies the given stacks into the slots; slots past their end are emptied. */
    public void setContents(ItemStack[] contents) {
        for (int slot = 0; slot < items.length; slot++) {
            items[slot] = slot < contents.length && contents[slot] != null ? contents[slot].clone() : null;
        }
    }

    /** Puts the stack into the first empty slot; false when there is none. */
    public boolean addItem(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                items[slot] = item;
                return true;
            }
        }
        return false;
    }

    public boolean contains(Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) {
                return true;
            }
        }
        return false;
    }

    /** Empties every slot holding a stack equal to the given one. */
    public void remove(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (item.equals(items[slot])) {
                items[slot] = null;
            }
        }
    }
}
