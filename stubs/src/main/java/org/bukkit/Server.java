// Stand-in for the Bukkit server: loads one plug-in, keeps its recipes and the players online, and
// does the host's part for them.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File folder;
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final World world = new World();
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml through the loader, creates the main class it names, hands it its
     * description and its data folder plugins/name, and enables it.
     */
    public JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml not found");
            }
            description = new PluginDescriptionFile(in);
        }
        plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld() {
        return world;
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.add(recipe);
    }

    /**
     * The recipe whose shape, laid from the top left corner, has its ingredients where the
     * 3x3 grid (row by row, null for an empty cell) has them and no other materials; else null.
     */
    public ShapedRecipe getCraftingRecipe(Material[] grid) {
        for (ShapedRecipe recipe : recipes) {
            String[] shape = recipe.getShape();
            Map<Character, Material> ingredients = recipe.getIngredientMap();
            boolean matches = true;
            for (int cell = 0; cell < 9; cell++) {
                int row = cell / 3, column = cell % 3;
                Material wanted = row < shape.length && column < shape[row].length()
                        ? ingredients.get(shape[row].charAt(column)) : null;
                matches &= wanted == grid[cell];
            }
            if (matches) {
                return recipe;
            }
        }
        return null;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    public Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(InventoryType.CHEST, size, title);
    }

    /** The player comes online at the world's spawn. */
    public void join(Player player) {
        player.teleport(new Location(world, 0, 64, 0));
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
    }
}
