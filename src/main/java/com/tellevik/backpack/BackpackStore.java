/*
 * Holds one backpack's contents together with its id, its owner and its slot count. It converts
 * the contents to and from a list of per-slot maps through ItemUtils, one entry per slot, so that
 * it can be stored.
 */
package com.tellevik.backpack;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class BackpackStore {

    private UUID backpackID;
    private ItemStack[] items;
    private UUID owner;
    private int size;

    public BackpackStore(UUID id, UUID owner){
        this.owner = owner;
        items = new ItemStack[Backpack.config.getBackpackSlots()];
        backpackID = id;
        size = Backpack.config.getBackpackSlots();
    }

    public BackpackStore(UUID id, UUID owner, ArrayList<Map<String, Object>> serial){
        this.backpackID = id;
        this.owner = owner;
        // The size comes from the stored list, not from the config, so a restored backpack keeps
        // its old slot count even after Lines changes.
        this.items = new ItemStack[serial.size()];
        size = serial.size();
        int i = 0;
        for(Map<String, Object> itemStack : serial){
            if(itemStack != null) {
                try {
                    items[i] = ItemUtils.deserialize(itemStack);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    // Invalid serial data
                    e.printStackTrace();
                }
            }
            // The index advances for null entries and failed entries too, so every item returns to
            // its original slot and the gaps stay empty.
            i++;
        }
    }

    public ArrayList<Map<String, Object>> serialize(){
        ArrayList<Map<String, Object>> item = new ArrayList<>();
        for(int i = 0; i < items.length; i++){
            if(items[i] != null){
                item.add(ItemUtils.serialize(items[i]));
            }else{
                // Empty slots are written as null so that slot positions survive the round trip
                // through the constructor above.
                item.add(null);
            }
        }
        return item;
    }

    public UUID getBackpackID() {
        return backpackID;
    }

    public ItemStack[] getItems() {
        return items;
    }

    public void setItems(ItemStack[] items) {
        // Replaces the array without changing size; the listener passes the open inventory's
        // contents here.
        this.items = items;
    }

    public UUID getOwner(){
        return owner;
    }

    public int getSize(){
        return size;
    }

}
