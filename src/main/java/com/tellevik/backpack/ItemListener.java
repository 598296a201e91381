package com.tellevik.backpack;

import java.util.UUID;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps backpack items from being lost. A backpack is any item of the configured type whose fourth
 * lore line is non-empty.
 */
public class ItemListener implements Listener
{
	private boolean debug = false;
	
	/**
	 * Constructor
	 */
	public ItemListener()
	{
		// Registers itself when constructed, so each extra instance would handle every event
		// again.
		Backpack.getInstance().getServer().getPluginManager().registerEvents(this, Backpack.getInstance());
	}
	
	
	/**
	 * Handles if an item despawns.
	 * Decides whether to cancel it.
	 * @param e
	 */
	@EventHandler
	public void itemDespawnEvent(ItemDespawnEvent e)
	{
		if(e.getEntityType() != EntityType.DROPPED_ITEM)
			return;
		
		ItemStack item = e.getEntity().getItemStack();
		if(debug) System.out.println("Item Despawn. Type: " + item.getType());
		
		// Cancelling keeps the dropped item in the world. checkItem may also delete the stored
		// backpack while deciding.
		e.setCancelled(checkItem(item));
	}

	
	/**
	 * Handles if an entity combust.
	 * Decides whether to cancel it.
	 * @param e
	 */
	@EventHandler
	public void entityCombustEvent(EntityCombustEvent e)
	{
		if (debug) System.out.println("Entity Combust Type: " + e.getEntityType());
		if(e.getEntityType() != EntityType.DROPPED_ITEM)
			return;
	
		ItemStack item = ((Item) e.getEntity()).getItemStack();

		if(debug) System.out.println("Entity Combust. Type: " + item.getType());
		
		e.setCancelled(checkItem(item));
		// A kept item stays in the world; any other burns away at once.
		if(!e.isCancelled())
			e.getEntity().remove();
	}
	
	
	/**
	 * Checks a lost backpack item. Removes its stored backpack when despawning
	 * is allowed to delete backpacks.
	 * @param item
	 * @return true if the item has to be kept
	 */
	public boolean checkItem(ItemStack item)
	{
		// if item is backpack
		if(item.getType().equals(Backpack.config.getItem()) && item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().size() > CraftInventoryListener.uuidLine && ( item.getItemMeta().getLore().get(CraftInventoryListener.uuidLine) != null && !item.getItemMeta().getLore().get(CraftInventoryListener.uuidLine).equals("")))
		{
			String uuidString = item.getItemMeta().getLore().get(CraftInventoryListener.uuidLine);
			// A fourth lore line without the §8 prefix is not read as a backpack ID, so the item
			// may despawn.
			if(!uuidString.startsWith("§8"))
				return false;
			
			UUID uuid = null;
			try
			{
				uuid = UUID.fromString(uuidString.replace("§8", ""));
			}
			catch(IllegalArgumentException e1)
			{
				// An ID that cannot be parsed keeps the item, and nothing is removed from the
				// store.
				return true;
			}
		
			// if is in backpacks -> delete
			if(uuid != null && Backpack.getInstance().getBackpacks().containsKey(uuid))
			{
				// Is Despawn deleting Backpacks?
				if(!Backpack.config.isBackpackDespawn())
					return true;
				
				BackpackStore backpack = Backpack.getInstance().getBackpacks().get(uuid);
				
				Backpack.getInstance().getBackpacks().remove(backpack.getBackpackID());
				// Keeps the owner's count in step with the removal, e.g. 3 becomes 2.
				Backpack.getInstance().getBackpackCount().put(backpack.getOwner(), Backpack.getInstance().getBackpackCount().get(backpack.getOwner())-1);
				if (debug) System.out.println("Removing Backpack with UUID " + uuid);
			}
				
			// Reached for an unknown ID or after the backpack was deleted, so the item may go.
			return false;
		}
		
		return false;
	}
	
	
	/**
	 * Handles if a player throws an item.
	 * Decides whether to cancel it.
	 * @param e
	 */
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e)
	{
		// While dropping backpacks is disabled, throwing any item that passes the backpack lore
		// test is cancelled.
		if (!Backpack.config.isDropBackpack())
		{
			ItemStack item = e.getItemDrop().getItemStack();
			if(item == null)
				return;
			
			if(item.getType().equals(Backpack.config.getItem()) && item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().size() > CraftInventoryListener.uuidLine && item.getItemMeta().getLore().get(CraftInventoryListener.uuidLine) != null && !item.getItemMeta().getLore().get(CraftInventoryListener.uuidLine).equals(""))
				e.setCancelled(true);
		}
	}
	
	
	/**
	 * Handles if a player dies.
	 * Decides whether to keep the item or not.
	 * @param e
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e)
	{
		if (Backpack.config.isKeepOnDeath())
		{
			Player p = e.getEntity();
			if(debug) p.sendMessage("Player DEATH EVENT");

			if (p.getInventory().contains(Backpack.config.getItem()))
			{
				// The whole inventory is kept, then every non-backpack item is dropped, so only
				// backpacks survive death. This runs only if the inventory holds the configured
				// item type.
				e.setKeepInventory(true);
				// The kept inventory is not dropped as well; the loop below drops the rest.
				e.getDrops().clear();
				if(debug) p.sendMessage("COntains CHEST");
				for(ItemStack item : p.getInventory().getContents())
				{
					// Drop all other Items
					if (item != null)
					{
						if (debug) p.sendMessage("CHECK ITEM " + item.getItemMeta().getDisplayName());
						if (!(item.getType().equals(Backpack.config.getItem()) && item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().size() > CraftInventoryListener.uuidLine && (item.getItemMeta().getLore().get(CraftInventoryListener.uuidLine) != null && !item.getItemMeta().getLore().get(CraftInventoryListener.uuidLine).equals(""))))
						{
							if(debug) p.sendMessage("DROP ITEM " + item.getType());
							p.getInventory().remove(item);
							// Each non-backpack item is dropped at the player's location after it
							// is taken out of the inventory.
							p.getWorld().dropItem(p.getLocation(), item);
						}
					}
				}
			}
		}
	}
}
