// Stand-in for Bukkit's CraftItemEvent: a player takes the result of a recipe.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class CraftItemEvent extends Event {

    private final Player whoClicked;
    private final ShapedRecipe recipe;
    private final ItemStack currentItem;

    public CraftItemEvent(Player whoClicked, ShapedRecipe recipe, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.recipe = recipe;
        this.currentItem = currentItem;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ShapedRecipe getRecipe() {
        return recipe;
    }

    /** The result that the player takes, as the handlers leave it. */
    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
