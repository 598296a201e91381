/*
 * Links a Player to the UUID of its current backpack; creating an instance registers it in the
 * static PLAYERS map under the player's unique id, replacing any earlier entry for that id.
 */
package com.tellevik.backpack;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

public class vPlayer
{
	public static HashMap<UUID, vPlayer> PLAYERS = new HashMap<UUID, vPlayer>();
	
	public Player player;
	private UUID currentBackpack;
	
	/**
	 * Constructor
	 * @param p
	 */
	public vPlayer(Player p)
	{
		this.player = p;
		PLAYERS.put(p.getUniqueId(), this);	
	}

	public UUID getCurrentBackpack()
	{
		return currentBackpack;
	}

	public void setCurrentBackpack(UUID currentBackpack)
	{
		this.currentBackpack = currentBackpack;
	}	
}
