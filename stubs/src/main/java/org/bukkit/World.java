// Stand-in for Bukkit's World: the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

    private final List<Entity> entities = new ArrayList<>();

    /** The live list: an entity leaves it when removed. */
    public List<Entity> getEntities() {
        return entities;
    }

    /** Spawns a dropped item entity holding the stack at that location. */
    public Item dropItem(Location location, ItemStack item) {
        Item drop = new Item(location, item);
        entities.add(drop);
        return drop;
    }
}
