// Stand-in for Bukkit's Player: the host plays a player through its methods, each firing the event
// that a server fires for it and acting on the outcome.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class Player extends Entity {

    private final String name;
    private final Inventory inventory = new Inventory(InventoryType.PLAYER, 36, "Inventory");
    private final Set<String> permissions = new HashSet<>();
    private Inventory openInventory;

    /** A player who is in no world until joining a server. */
    public Player(String name) {
        super(EntityType.PLAYER, null);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /** The host grants the player a permission. */
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    /** The inventory the player sees, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            call(new InventoryCloseEvent(this, openInventory));
            openInventory = null;
        }
    }

    /**
     * Crafts a 3x3 grid of materials (row by row, null for an empty cell). The result, as the
     * handlers leave it, goes into the inventory and is returned; null when nothing is crafted.
     */
    public ItemStack craft(Material... grid) {
        ShapedRecipe recipe = getServer().getCraftingRecipe(grid);
        if (recipe == null) {
            return null;
        }
        CraftItemEvent event = call(new CraftItemEvent(this, recipe, recipe.getResult()));
        if (event.isCancelled()) {
            return null;
        }
        inventory.addItem(event.getCurrentItem());
        return event.getCurrentItem();
    }

    /** Right-clicks the air holding the item of that slot. */
    public PlayerInteractEvent rightClick(int slot) {
        return call(new PlayerInteractEvent(this, Action.RIGHT_CLICK_AIR, inventory.getItem(slot)));
    }

    /** Shift-clicks a slot of the player's own inventory, which moves its stack into the open inventory. */
    public InventoryClickEvent shiftClick(int slot) {
        ItemStack item = inventory.getItem(slot);
        InventoryClickEvent event = call(new InventoryClickEvent(this, openInventory, item));
        if (!event.isCancelled() && item != null && openInventory.addItem(item)) {
            inventory.setItem(slot, null);
        }
        return event;
    }

    /** Drops the stack of that slot as an item in the world; a cancelled drop puts it back. */
    public Item drop(int slot) {
        ItemStack stack = inventory.getItem(slot);
        inventory.setItem(slot, null);
        Item item = getWorld().dropItem(getLocation(), stack);
        if (call(new PlayerDropItemEvent(this, item)).isCancelled()) {
            item.remove();
            inventory.setItem(slot, stack);
        }
        return item;
    }

    /** The event's drops fall where the player stands, and the inventory empties unless a handler keeps it. */
    public void die() {
        PlayerDeathEvent event = call(new PlayerDeathEvent(this));
        for (ItemStack item : event.getDrops()) {
            getWorld().dropItem(getLocation(), item);
        }
        if (!event.getKeepInventory()) {
            inventory.setContents(new ItemStack[0]);
        }
    }
}
