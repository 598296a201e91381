/*
 * Runs a backpack's life in game. A craft gives the new item a random id in its lore and creates a
 * BackpackStore. Right-clicking such an item opens a chest inventory with the stored contents.
 * Clicks and closing copy the inventory's contents back into that store. Join and quit keep the
 * per-player count and vPlayer entries, and a quit saves everything. A backpack item is recognised
 * by lore line index 3 holding "§8" followed by a UUID. An open backpack inventory is recognised
 * by its title matching the openBackpackName message. The vPlayer's current backpack links that
 * inventory to its store.
 */
package com.tellevik.backpack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftInventoryListener implements Listener {

    // Lore line that holds the backpack's UUID
    static final int uuidLine = 3;

    public CraftInventoryListener(){
        // Registering in the constructor means creating the object is all Backpack.onEnable needs
        // to do.
        Backpack.getInstance().getServer().getPluginManager().registerEvents(this, Backpack.getInstance());
    }

    @EventHandler
    public void OpenBackPack(PlayerInteractEvent e){
        Player p = e.getPlayer();
        ItemStack item = e.getItem();

        if(e.getAction() == Action.RIGHT_CLICK_AIR | e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getMaterial().equals(Backpack.config.getItem())){

            if(item.hasItemMeta() && item.getItemMeta().hasLore()) {


                // The event is cancelled as soon as a non-empty fourth lore line is found. The
                // item's normal use is blocked even if the id turns out to be malformed, unknown
                // or someone else's.
                if (item.getItemMeta().getLore().size() > uuidLine && item.getItemMeta().getLore().get(uuidLine) != null && !item.getItemMeta().getLore().get(uuidLine).equals("")) {
                    e.setCancelled(true);
                    String uuidString = item.getItemMeta().getLore().get(uuidLine);
                    if(uuidString.startsWith("§8")) {
                        UUID uuid = null;
                        try{
                            // Removing "§8" leaves the bare UUID text. Text that is not a UUID
                            // makes fromString throw, and the handler returns with the event still
                            // cancelled.
                            uuid = UUID.fromString(uuidString.replace("§8", ""));
                        }catch(IllegalArgumentException e1){ return;}

                        if (uuid != null) {

                            // Without a vPlayer entry there is nowhere to record the open
                            // backpack, so nothing is opened.
                            if(!vPlayer.PLAYERS.containsKey(p.getUniqueId())){ return; }
                            vPlayer vp = vPlayer.PLAYERS.get(p.getUniqueId());

                            if (Backpack.getInstance().getBackpacks().containsKey(uuid)) {
                                // In private mode only the owner's UUID opens the inventory;
                                // anyone else just has the use cancelled.
                                if (Backpack.config.isPrivateBackpacks()) {
                                    if (Backpack.getInstance().getBackpacks().get(uuid).getOwner().equals(p.getUniqueId())) {

                                        BackpackStore backpack = Backpack.getInstance().getBackpacks().get(uuid);
                                        // The title set here is what CloseInventory and
                                        // InventoryClickEvent compare against to find backpack
                                        // inventories.
                                        Inventory inv = p.getServer().createInventory(null, backpack.getSize(),
                                                Backpack.config.getDictionary().get("openBackpackName"));
                                        inv.setContents(backpack.getItems());
                                        p.openInventory(inv);

                                        // Records which store the open inventory belongs to, so
                                        // the click and close handlers write back to the right
                                        // backpack.
                                        vp.setCurrentBackpack(uuid);
                                    }
                                } else {

                                    BackpackStore backpack = Backpack.getInstance().getBackpacks().get(uuid);
                                    Inventory inv = p.getServer().createInventory(null, backpack.getSize(),
                                            Backpack.config.getDictionary().get("openBackpackName"));
                                    inv.setContents(backpack.getItems());
                                    p.openInventory(inv);

                                    vp.setCurrentBackpack(uuid);

                                }
                            }
                        }
                    }
                } else {
                    // Items whose lore has no usable id line keep their normal right-click
                    // behaviour.
                    e.setCancelled(false);
                }
            } else {
                e.setCancelled(false);
            }
        }

    }

    @EventHandler
    public void CloseInventory(InventoryCloseEvent e){
        // Any inventory with this exact title is treated as the open backpack.
        if(e.getInventory().getName() != null && e.getInventory().getName().equals(Backpack.config.getDictionary().get("openBackpackName"))) {
            vPlayer vp = vPlayer.PLAYERS.get(e.getPlayer().getUniqueId());
            // The current backpack may be null. containsKey on the HashMap loaded by Backpack
            // returns false for null, so the handler then does nothing.
            if (Backpack.getInstance().getBackpacks().containsKey(vp.getCurrentBackpack())) {

                BackpackStore backpack = Backpack.getInstance().getBackpacks().get(vp.getCurrentBackpack());
                // Copies the final contents into the store, then clears the link so a later close
                // or click does not write to this backpack.
                backpack.setItems(e.getInventory().getContents());
                vp.setCurrentBackpack(null);
            }
        }
    }

    @EventHandler
    public void InventoryClickEvent(InventoryClickEvent e){
        if(e.getCurrentItem() != null) {
            ItemStack item = e.getCurrentItem();
            // Same id check as OpenBackPack, here applied to the item under the cursor.
            if(item.hasItemMeta() && item.getItemMeta().hasLore() &&
                    item.getItemMeta().getLore().size() > uuidLine &&
                    item.getItemMeta().getLore().get(uuidLine) != null &&
                    !item.getItemMeta().getLore().get(uuidLine).equals("")) {
                String uuidString = item.getItemMeta().getLore().get(uuidLine);
                if(!uuidString.startsWith("§8")) {
                    return;
                }
                UUID uuid = null;
                try{
                    uuid = UUID.fromString(uuidString.replace("§8", ""));
                }catch(IllegalArgumentException e1){ return;}
                if(uuid != null && e.getWhoClicked() instanceof Player){

                    vPlayer vp = vPlayer.PLAYERS.get(((Player) e.getWhoClicked()).getUniqueId());
                    if(vp == null){ return; }

                    // Copies the clicked inventory's contents into the player's open backpack, if
                    // one is open.
                    if(Backpack.getInstance().getBackpacks().containsKey(vp.getCurrentBackpack())) {

                        BackpackStore backpack = Backpack.getInstance().getBackpacks().get(vp.getCurrentBackpack());
                        backpack.setItems(e.getInventory().getContents());

                    }

                    // Cancels a click on the item whose id matches the backpack currently open, so
                    // that item cannot be moved while its contents are shown.
                    if(item.getItemMeta().hasLore() &&
                            Backpack.getInstance().getBackpacks().containsKey(uuid) &&
                            vp.getCurrentBackpack() != null){
                        if (vp.getCurrentBackpack().equals(uuid)) {
                            e.setCancelled(true);
                        }
                    }

                    if(e.getInventory().getType().equals(InventoryType.WORKBENCH)){

                    }

                }
            }
            // This check runs for every clicked item, backpack or not. Any click inside a
            // backpack-titled inventory copies its contents to the current store. The event fires
            // before the click is applied, so the close handler's copy is the one that holds the
            // final state.
            Inventory inv = e.getInventory();
            if(inv != null && inv.getName() != null && inv.getName().equals(Backpack.config.getDictionary().get("openBackpackName")))
                if(e.getWhoClicked() instanceof Player) {
                    vPlayer vp = vPlayer.PLAYERS.get(((Player) e.getWhoClicked()).getUniqueId());
                    if (vp == null) {
                        return;
                    }

                    if (Backpack.getInstance().getBackpacks().containsKey(vp.getCurrentBackpack())) {

                        BackpackStore backpack = Backpack.getInstance().getBackpacks().get(vp.getCurrentBackpack());

                        backpack.setItems(e.getInventory().getContents());

                    }
                }
        }
    }

    @EventHandler
    public void PlayerCraft(CraftItemEvent e){
        Player p = (Player) e.getWhoClicked();

        // Only crafts of the plugin's own backpack recipe are handled.
        if(e.getRecipe().getResult().equals(Backpack.getInstance().getBackpack())){
            ItemStack item = e.getCurrentItem();
            // Only a result that still has the "new backpack" display name is turned into a real
            // backpack, with a name, lore and a stored entry.
            if(item.getItemMeta().getDisplayName().equals(Backpack.config.getDictionary().get("newBackpack"))){
                ItemMeta BackpackMeta = item.getItemMeta();
                ArrayList<String> Itemlore = new ArrayList<>();

                if(vPlayer.PLAYERS.containsKey(p.getUniqueId())) {
                    if(Backpack.getInstance().getBackpackCount().containsKey(p.getUniqueId())) {

                        // Players with the Backpack.Premium permission are limited by
                        // MaxPremiumBackpacks, everyone else by MaxBackpacks. With the defaults, a
                        // player without the permission and a count of 2 hits 2 >= 2, receives the
                        // message and the craft is cancelled.
                        if (p.hasPermission("Backpack.Premium")) {
                            if (Backpack.getInstance().getBackpackCount().get(p.getUniqueId()) >= Backpack.config.getMaxPremiumBackpacks()) {
                                p.sendMessage(Backpack.config.getDictionary().get("maxBackpacksReached").replace("%maxAmount%", String.valueOf(Backpack.config.getMaxPremiumBackpacks())));
                                e.setCancelled(true);
                                return;
                            }
                            newBackpack(p, BackpackMeta, Itemlore);
                        } else {
                            if (Backpack.getInstance().getBackpackCount().get(p.getUniqueId()) >= Backpack.config.getMaxBackpacks()) {
                                p.sendMessage(Backpack.config.getDictionary().get("maxBackpacksReached").replace("%maxAmount%", String.valueOf(Backpack.config.getMaxBackpacks())));
                                e.setCancelled(true);
                                return;
                            }
                            newBackpack(p, BackpackMeta, Itemlore);
                        }
                    } else {
                        // Dismiss craft.
                        e.setCancelled(true);
                    }
                }
                // The lore is applied even when nothing was added. A player without a vPlayer
                // entry gets an item with empty lore and no id line.
                BackpackMeta.setLore(Itemlore);
                item.setItemMeta(BackpackMeta);

            }
        }
    }

    /**
     * Creates and registers a new store, and fills in the crafted item's name and lore.
     * PlayerCraft calls it only after the count check has passed.
     */
    private void newBackpack(Player p, ItemMeta BackpackMeta, List<String> Itemlore){
        BackpackStore backpack = new BackpackStore(UUID.randomUUID(), p.getUniqueId());
        String name = Backpack.config.getDictionary().get("backpackName");
        name = name.replace("%player%", p.getName());
        // The number shown is the count plus one. A player who owns 1 backpack gets "§6<name>'s 2.
        // §6Backpack" with the default text.
        name = name.replaceAll("%backpackCount%", String.valueOf(Backpack.getInstance().getBackpackCount().get(p.getUniqueId())+1));
        String belongs = Backpack.config.getDictionary().get("belongs");
        belongs = (belongs.replaceAll("%player%", p.getName()));

        BackpackMeta.setDisplayName(name);
        Itemlore.add(belongs);
        Itemlore.add(Backpack.config.getDictionary().get("notToCraft1"));
        Itemlore.add(Backpack.config.getDictionary().get("notToCraft2"));
        // The id line is written with the "§8" prefix, which the open and click handlers strip
        // before parsing it.
        Itemlore.add("§8"+backpack.getBackpackID().toString());

        // The store is registered and the count raised in one step, so the next craft's limit
        // check sees the new total.
        Backpack.getInstance().getBackpacks().put(backpack.getBackpackID(), backpack);
        Backpack.getInstance().getBackpackCount().put(p.getUniqueId(), Backpack.getInstance().getBackpackCount().get(p.getUniqueId())+1);
    }

    @EventHandler
    public void playerJoin(PlayerJoinEvent e){
        // The count starts at 0 so that the get() + 1 in newBackpack and the limit checks always
        // find a value.
        if(!Backpack.getInstance().getBackpackCount().containsKey(e.getPlayer().getUniqueId())){
            Backpack.getInstance().getBackpackCount().put(e.getPlayer().getUniqueId(), 0);
        }
        new vPlayer(e.getPlayer());
    }

    @EventHandler
    public void playerLeft(PlayerQuitEvent e){
        if(vPlayer.PLAYERS.containsKey(e.getPlayer().getUniqueId())){
            // Dropping the entry means the player can no longer open or sync a backpack until a
            // new vPlayer is made on join.
            vPlayer.PLAYERS.remove(e.getPlayer().getUniqueId());
        }
        // Every quit rewrites backpacks.db with all backpacks, not just the leaving player's.
        Backpack.getInstance().save();
    }

}
