// Stand-in for Bukkit's Item: a stack lying in the world as a dropped item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(EntityType.DROPPED_ITEM, location);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The item despawns unless a handler cancels it. */
    public void despawn() {
        if (!call(new ItemDespawnEvent(this)).isCancelled()) {
            remove();
        }
    }

    /** The item catches fire and burns away unless a handler cancels it. */
    public void combust() {
        if (!call(new EntityCombustEvent(this)).isCancelled()) {
            remove();
        }
    }
}
