/*
 * Loads Backpack.yml from the plugin's data folder. On first run it writes a file of defaults, and
 * afterwards it fills any missing key with the same default. The values are cached in fields for
 * the getters. The file is saved again so that added keys persist. Message texts are copied into a
 * dictionary under short internal keys, with every & turned into the § color prefix. load() needs
 * Backpack's instance to be set, because it asks the plugin for its data folder.
 */
package com.tellevik.backpack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config{

    private Map<String,String> dictionary;

    /**
     * These stay at the Java defaults (false, 0, null) if loading the file throws.
     */
    private boolean privateBackpacks, dropBackpack, keepOnDeath, backpackDespawn;
    private int maxBackpacks, maxPremiumBackpacks, backpackSlots;
    private Material item;

    public void load(){
        System.out.println(Backpack.getInstance().getDataFolder());
        File file = new File(Backpack.getInstance().getDataFolder()+ File.separator+"Backpack.yml");
        YamlConfiguration conf = new YamlConfiguration();
        // On first run the file is created and written with every default before the shared load
        // path below reads it back.
        if(!file.exists()){
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
                conf.set("Config.PrivateBackpacks", false);
                conf.set("Config.MaxBackpacks", 2);
                conf.set("Config.MaxPremiumBackpacks", 4);
                conf.set("Config.DropBackpack", true);
                conf.set("Config.KeepOnDeath", false);
                conf.set("Config.BackpackDespawn", true);
                conf.set("Config.Lines", 6);
                conf.set("Config.Item", "CHEST");
                conf.set("Dictionary.NewBackpack", "&2New Backpack");
                conf.set("Dictionary.BackpackName", "&6%player%'s %backpackCount%. &6Backpack");
                conf.set("Dictionary.OpenBackpackName", "&cBackpack");
                conf.set("Dictionary.Belongs", "This is %player%'s Backpack");
                conf.set("Dictionary.NotToCraft.1", "&4Don't use this backpack to Craft!");
                conf.set("Dictionary.NotToCraft.2", "&4Else your Items will be lost!");
                conf.set("Dictionary.MaxBackpacksReached", "&cYou already reached the maximum amount of backpacks.");

                conf.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // If the file cannot be read or parsed, the catch at the end is reached. The fields
            // keep their previous values and the dictionary may stay null.
            conf.load(file);

            // Each missing key is set to its first-run default, so the getters below return that
            // value rather than false or 0.
            if(!conf.contains("Config.PrivateBackpacks")){
                conf.set("Config.PrivateBackpacks", false);
            }
            if(!conf.contains("Config.MaxBackpacks")){
                conf.set("Config.MaxBackpacks", 2);
            }
            if(!conf.contains("Config.MaxPremiumBackpacks")){
                conf.set("Config.MaxPremiumBackpacks", 4);
            }
            if(!conf.contains("Config.DropBackpack")){
                conf.set("Config.DropBackpack", true);
            }
            if(!conf.contains("Config.KeepOnDeath")){
                conf.set("Config.KeepOnDeath", false);
            }
            if(!conf.contains("Config.BackpackDespawn")){
                conf.set("Config.BackpackDespawn", true);
            }
            if(!conf.contains("Config.Lines")){
                conf.set("Config.Lines", 6);
            }
            if(!conf.contains("Config.Item")){
                conf.set("Config.Item", "CHEST");
            }

            privateBackpacks = conf.getBoolean("Config.PrivateBackpacks");
            maxBackpacks = conf.getInt("Config.MaxBackpacks");
            maxPremiumBackpacks = conf.getInt("Config.MaxPremiumBackpacks");
            dropBackpack = conf.getBoolean("Config.DropBackpack");
            keepOnDeath = conf.getBoolean("Config.KeepOnDeath");
            backpackDespawn = conf.getBoolean("Config.BackpackDespawn");
            // Lines counts rows of nine slots. The default of 6 gives 54, which BackpackStore uses
            // as the inventory size.
            backpackSlots = conf.getInt("Config.Lines") * 9;
            // Matches a Material constant name such as CHEST. An unknown name yields null and
            // falls back to CHEST on the next line.
            item = Material.getMaterial(conf.getString("Config.Item"));

            if(item == null){ System.err.println("[BACKPACK] Backpack item could not be loaded. Is it incorrect?"); item = Material.CHEST; }

            // A fresh map on each load. Other classes read it by the lowerCamel keys put below,
            // not by the YAML paths.
            dictionary = new HashMap<>();
            // Missing message keys are filled the same way as the settings above, so the reads
            // below find a string for each default path.
            if(!conf.contains("Dictionary.NewBackpack")){
                conf.set("Dictionary.NewBackpack", "&2New Backpack");
            }
            if(!conf.contains("Dictionary.BackpackName")){
                conf.set("Dictionary.BackpackName", "&6%player%'s %backpackCount%. &6Backpack");
            }
            if(!conf.contains("Dictionary.OpenBackpackName")){
                conf.set("Dictionary.OpenBackpackName", "&cBackpack");
            }
            if(!conf.contains("Dictionary.Belongs")){
                conf.set("Dictionary.Belongs", "This is %player%'s Backpack");
            }
            if(!conf.contains("Dictionary.NotToCraft.1")){
                conf.set("Dictionary.NotToCraft.1", "&4Don't use this backpack to Craft!");
            }
            if(!conf.contains("Dictionary.NotToCraft.2")){
                conf.set("Dictionary.NotToCraft.2", "&4Else your Items will be lost!");
            }
            if(!conf.contains("Dictionary.MaxBackpacksReached")){
                conf.set("Dictionary.MaxBackpacksReached", "&cYou already reached the maximum amount of backpacks.");
            }

            // If any getString returns null, the exception skips the remaining puts. Keys before
            // it stay in the map and later ones are absent.
            try{
                // Every & in the text becomes §, not only those that start a color code. For
                // example, "&2New Backpack" becomes "§2New Backpack".
                dictionary.put("newBackpack", conf.getString("Dictionary.NewBackpack").replace("&", "§"));
                dictionary.put("backpackName", conf.getString("Dictionary.BackpackName").replace("&", "§"));
                dictionary.put("openBackpackName", conf.getString("Dictionary.OpenBackpackName").replace("&", "§"));
                dictionary.put("belongs", conf.getString("Dictionary.Belongs").replace("&", "§"));
                dictionary.put("notToCraft1", conf.getString("Dictionary.NotToCraft.1").replace("&", "§"));
                dictionary.put("notToCraft2", conf.getString("Dictionary.NotToCraft.2").replace("&", "§"));
                dictionary.put("maxBackpacksReached", conf.getString("Dictionary.MaxBackpacksReached").replace("&", "§"));
            }catch(NullPointerException e){}

            // Writes back any defaults filled in above, so the file on disk lists every key.
            conf.save(file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public Map<String,String> getDictionary() {
        return dictionary;
    }

    public boolean isPrivateBackpacks() {
        return privateBackpacks;
    }

    public int getMaxBackpacks() {
        return maxBackpacks;
    }

    public int getMaxPremiumBackpacks() {
        return maxPremiumBackpacks;
    }

    public boolean isDropBackpack() {
        return dropBackpack;
    }

    public boolean isKeepOnDeath() {
        return keepOnDeath;
    }

    public boolean isBackpackDespawn() {
        return backpackDespawn;
    }

    public int getBackpackSlots() {
        return backpackSlots;
    }

    public Material getItem() {
        return item;
    }

}
