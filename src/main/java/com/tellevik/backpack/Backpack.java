/*
 * Runs the plugin: on enable it loads the settings, builds the named backpack item and its
 * crafting recipe, registers the listeners, reads the saved backpack data from backpacks.db and
 * sets up each player already online. The backpack map (backpack id to BackpackStore) and the
 * per-player crafted count are the shared state. Listeners reach them through the static instance
 * and the public static config. Java serialization writes both maps back on disable and, through
 * the listener, whenever a player quits. The order in onEnable matters because config supplies the
 * item's material and name, and BackpackStore reads the static config when it is built.
 */
package com.tellevik.backpack;

import com.tellevik.backpack.data.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Backpack extends JavaPlugin {

    /**
     * Set first in onEnable, because Config.load and the CraftInventoryListener constructor both
     * call getInstance.
     */
    private static Backpack instance;

    private ItemStack backpack;

    private File file;

    private Map<UUID, BackpackStore> backpacks;
    private Map<UUID, Integer> backpackCount;

    /**
     * Read directly by BackpackStore and CraftInventoryListener, so it must be loaded before any
     * backpack is created or opened.
     */
    public static Config config;

    @Override
    public void onEnable(){
        instance = this;
        Bukkit.getConsoleSender().sendMessage("§b[§eBackpack§b] §bPlugin made by §cNorthwind Labs §7(§bhttps://northwind.example§7)");
        Bukkit.getConsoleSender().sendMessage("§b[§eBackpack§b] §bBackpack V. "+getDescription().getVersion()+" Loaded...");
        Bukkit.getConsoleSender().sendMessage("§b[§eBackpack§b] §bCopyright 2017 Northwind Labs.");

        // The data file sits beside Backpack.yml in the plugin's data folder.
        file = new File(getDataFolder()+ File.separator+"backpacks.db");

        config = new Config();

        config.load();

        // The material comes from config.getItem(), so this only works after config.load() has
        // run.
        backpack = new ItemStack(config.getItem());

        // CraftInventoryListener registers itself with the plugin manager in its constructor, so
        // the object does not need to be kept.
        new CraftInventoryListener();
        new ItemListener();

        ItemMeta BackpackMeta = backpack.getItemMeta();
        BackpackMeta.setDisplayName(config.getDictionary().get("newBackpack"));
        backpack.setItemMeta(BackpackMeta);
        // The recipe's result is getBackpack(), so the display name must be set first. PlayerCraft
        // later matches crafts by comparing the recipe result with this same item.
        Bukkit.addRecipe(BackPackRecipe());

        // Runs before the loop below, because the loop writes into backpackCount, which load()
        // replaces.
        load();

        // Players who are already online never fire a join event, so they get the same setup as in
        // playerJoin: a zero count if none is stored, and a vPlayer entry.
        for(Player player : Bukkit.getOnlinePlayers()){
            if(!Backpack.getInstance().getBackpackCount().containsKey(player.getUniqueId())) {
                Backpack.getInstance().getBackpackCount().put(player.getUniqueId(), 0);
            }
            new vPlayer(player);
        }
    }

    public void onDisable(){
        save();
    }

    /**
     * On first run this writes an empty Data first, so the read below always has a stream to read.
     */
    public void load(){
        try {
            if(!getFile().exists()){
                getFile().getParentFile().mkdirs();
                getFile().createNewFile();
                try (FileOutputStream out = new FileOutputStream(getFile()); ObjectOutputStream oos = new ObjectOutputStream(out)) {
                    Data data = new Data(new HashMap<UUID, BackpackStore>(), new HashMap<UUID, Integer>());
                    oos.writeObject(data);
                    oos.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileInputStream in = new FileInputStream(getFile()); ObjectInputStream ois = new ObjectInputStream(in)) {
            Object obj = ois.readObject();
            // Any other object leaves both maps null, and the check below handles that case.
            if (obj instanceof Data) {
                Data data = (Data) obj;
                backpacks = data.getBackpacks();
                backpackCount = data.getBackpackCount();
            }
        } catch (FileNotFoundException e) { e.printStackTrace();
        } catch (IOException e) { e.printStackTrace();
        } catch (ClassNotFoundException e) { e.printStackTrace(); }
        // Both maps are still null when no Data object could be read. The unreadable file is kept
        // as backpacks.db.corrupt, so a save cannot overwrite it, and both maps start empty.
        if((getBackpacks() == null) && (getBackpackCount() == null)){
            System.err.println("[BACKPACK] Could not load backpacks.db. Is it corrupted?");
            getFile().renameTo(new File(getFile().getPath() + ".corrupt"));
            backpacks = new HashMap<>();
            backpackCount = new HashMap<>();
        }
    }

    public void save(){
        // Nothing was loaded when enabling stopped before load(), so the file is left as it is.
        if(getBackpacks() == null) return;
        // Rewrites the whole file with both maps each time it is called.
        try (FileOutputStream out = new FileOutputStream(getFile()); ObjectOutputStream oos = new ObjectOutputStream(out)) {
            oos.writeObject(new Data(getBackpacks(), getBackpackCount()));
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ShapedRecipe BackPackRecipe(){
        ShapedRecipe backpackRecipe = new ShapedRecipe(getBackpack());
        // Eight leather surround one chest in the centre slot.
        backpackRecipe.shape(new String[]{
                "LLL",
                "LCL",
                "LLL" });
        backpackRecipe.setIngredient('L', Material.LEATHER);
        backpackRecipe.setIngredient('C', Material.CHEST);
        return backpackRecipe;
    }

    public static Backpack getInstance() {
        return instance;
    }

    public ItemStack getBackpack() {
        return backpack;
    }

    public File getFile() {
        return file;
    }

    public Map<UUID, BackpackStore> getBackpacks() {
        return backpacks;
    }

    public Map<UUID, Integer> getBackpackCount() {
        return backpackCount;
    }
}
