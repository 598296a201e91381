/*
 * Serializable snapshot of a backpack: the constructor captures a BackpackStore's serialized
 * content, id and owner, and toBackpackStore builds a new BackpackStore from those three fields.
 */
package com.tellevik.backpack.data;

import com.tellevik.backpack.BackpackStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class BackpackData implements Serializable
{
	private static final long serialVersionUID = -2021433851381422380L;

	private ArrayList<Map<String, Object>> content;
	private UUID id;
	private UUID owner;
	
	public BackpackData(BackpackStore backpack)
	{
		// Held as the list of maps from BackpackStore.serialize; setContent replaces it, and
		// toBackpackStore passes it back unchanged.
		this.content = backpack.serialize();
		this.id = backpack.getBackpackID();
		this.owner = backpack.getOwner();
	}
	
	public BackpackStore toBackpackStore()
	{
		return new BackpackStore(this.id, this.owner, this.content);
	}

	public ArrayList<Map<String, Object>> getContent()
	{
		return content;
	}
	public void setContent(ArrayList<Map<String, Object>> content)
	{
		this.content = content;
	}
	public UUID getId()
	{
		return id;
	}

	public UUID getOwner()
	{
		return owner;
	}
}
