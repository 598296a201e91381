/*
 * Bundles all backpacks and the per-owner backpack counts into one serializable object: the
 * constructor converts each BackpackStore to BackpackData, and getBackpacks turns them back into
 * new BackpackStore objects.
 */
package com.tellevik.backpack.data;

import com.tellevik.backpack.BackpackStore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Data implements Serializable
{
	private static final long serialVersionUID = -3000556911930574602L;

	private Map<UUID, BackpackData> dataStack = new HashMap<UUID, BackpackData>();
	private Map<UUID, Integer> backpackCount;

	public Data(Map<UUID, BackpackStore> backpacks, Map<UUID, Integer> backpackCount)
	{
		// Keyed by each backpack's own id, not by the key it had in the passed map.
		for(BackpackStore backpack : backpacks.values())
			dataStack.put(backpack.getBackpackID(), new BackpackData(backpack));
		
		// The count map is kept by reference, not copied.
		this.backpackCount = backpackCount;
	}
	
	public Map<UUID, BackpackStore> getBackpacks()
	{
		Map<UUID, BackpackStore> backpacks = new HashMap<UUID, BackpackStore>();
		
		for(UUID id : dataStack.keySet())
			backpacks.put(id, dataStack.get(id).toBackpackStore());
		
		return backpacks;
	}

	public Map<UUID, BackpackData> getDataStack()
	{
		return dataStack;
	}

	public Map<UUID, Integer> getBackpackCount()
	{
		return backpackCount;
	}
}
