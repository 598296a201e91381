// Stand-in for Bukkit's CraftItemEvent: a player takes the result of a recipe, which is the current item.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class CraftItemEvent extends InventoryClickEvent {

    private final ShapedRecipe recipe;

    /** The stand-in has no crafting grid, so the event holds no inventory. */
    public CraftItemEvent(Player whoClicked, ShapedRecipe recipe, ItemStack currentItem) {
        super(whoClicked, null, currentItem);
        this.recipe = recipe;
    }

    public ShapedRecipe getRecipe() {
        return recipe;
    }
}
