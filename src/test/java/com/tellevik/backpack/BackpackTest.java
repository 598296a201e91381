package com.tellevik.backpack;

import static org.junit.jupiter.api.Assertions.*;

import com.tellevik.backpack.data.Data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it from plugin.yml, with plugins/ in a temporary folder. */
class BackpackTest {

    /**
     * Eight leather around a chest in the centre is the backpack recipe that craft lays out.
     */
    private static final Material L = Material.LEATHER;

    /**
     * JUnit makes a new folder per test, so no config or backpacks.db leaks from one test into
     * another.
     */
    @TempDir
    File folder;

    private Server server;
    /**
     * Player is in no world until joined; each join teleports him into that server's World.
     */
    private final Player alex = new Player("Alex");

    /**
     * Server.load puts the data folder at plugins/ plus the name in plugin.yml, so these paths
     * assume that name is Backpack.
     */
    private File dataFile(String name) {
        return new File(folder, "plugins/Backpack/" + name);
    }

    private void config(String yaml) throws IOException {
        // dataFile("") is the data folder itself, created so the config can be written before the
        // plug-in has ever run.
        dataFile("").mkdirs();
        Files.write(dataFile("Backpack.yml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    /** A new server on the folder, with the plug-in enabled and Alex online. */
    private void start() throws Exception {
        // The constructor makes this server Bukkit's current one; load then enables the plug-in,
        // and join comes after so that its join listeners are already registered.
        server = new Server(folder);
        server.load(getClass().getClassLoader());
        server.join(alex);
    }

    private static ItemStack craft(Player player) {
        return player.craft(L, L, L, L, Material.CHEST, L, L, L, L);
    }

    private static BackpackStore store(ItemStack backpack) {
        return Backpack.getInstance().getBackpacks().get(UUID.fromString(backpack.getItemMeta().getLore().get(3).substring(2)));
    }

    private int count(Player player) {
        // Unboxing the Integer throws NullPointerException for a player with no entry.
        return Backpack.getInstance().getBackpackCount().get(player.getUniqueId());
    }

    /** What the action prints on standard output and standard error. */
    private static String console(Executable action) throws Throwable {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Both streams share one buffer, so messages keep the order in which they were printed.
        PrintStream capture = new PrintStream(bytes, true, "UTF-8");
        System.setOut(capture);
        System.setErr(capture);
        try {
            action.execute();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString("UTF-8");
    }

    @Test
    void firstStartWritesDefaultsAndCountsPlayersAlreadyOnline() throws Throwable {
        server = new Server(folder);
        // Alex joins before the plug-in exists, so the count of 0 below comes from enabling, not
        // from a join event.
        server.join(alex);
        String console = console(() -> server.load(getClass().getClassLoader()));

        // (?s) lets . match line breaks, so the banner may sit anywhere in the output; the version
        // is any digit-led word.
        assertTrue(console.matches("(?s).*Backpack V\\. \\d[\\w.-]* Loaded.*"), console);
        assertTrue(dataFile("backpacks.db").isFile());
        YamlConfiguration conf = new YamlConfiguration();
        conf.load(dataFile("Backpack.yml"));
        String[] defaults = {"Config.PrivateBackpacks", "false", "Config.MaxBackpacks", "2", "Config.MaxPremiumBackpacks", "4",
                "Config.DropBackpack", "true", "Config.KeepOnDeath", "false", "Config.BackpackDespawn", "true",
                "Config.Lines", "6", "Config.Item", "CHEST", "Dictionary.NewBackpack", "&2New Backpack",
                "Dictionary.BackpackName", "&6%player%'s %backpackCount%. &6Backpack", "Dictionary.OpenBackpackName", "&cBackpack",
                "Dictionary.Belongs", "This is %player%'s Backpack", "Dictionary.NotToCraft.1", "&4Don't use this backpack to Craft!",
                "Dictionary.NotToCraft.2", "&4Else your Items will be lost!",
                "Dictionary.MaxBackpacksReached", "&cYou already reached the maximum amount of backpacks."};
        // defaults holds path and value pairs, so i steps by 2 and i + 1 is the expected value.
        for (int i = 0; i < defaults.length; i += 2) {
            assertEquals(defaults[i + 1], conf.getString(defaults[i]), defaults[i]);
        }
        assertEquals(0, count(alex));
    }

    @Test
    void configFillsMissingKeysAndReadsItsValues() throws Throwable {
        // Three lines, an unknown material and a custom name; every other key is missing.
        config("Config:\n  Lines: 3\n  Item: NO_SUCH_ITEM\nDictionary:\n  OpenBackpackName: '&cMy &2Pack'\n");
        assertTrue(console(this::start).contains("Backpack item could not be loaded"));

        // The unknown material falls back to CHEST.
        assertEquals(Material.CHEST, Backpack.config.getItem());
        assertEquals("§cMy §2Pack", Backpack.config.getDictionary().get("openBackpackName"));
        // 3 lines of 9 slots give 27.
        assertEquals(27, store(craft(alex)).getSize());
        YamlConfiguration conf = new YamlConfiguration();
        conf.load(dataFile("Backpack.yml"));
        // Given values survive the rewrite, while missing keys such as MaxBackpacks are filled
        // with their defaults.
        assertEquals(3, conf.getInt("Config.Lines"));
        assertEquals(2, conf.getInt("Config.MaxBackpacks"));
        assertEquals("&2New Backpack", conf.getString("Dictionary.NewBackpack"));
    }

    @Test
    void craftingNamesTheBackpackAndCountsItUpToTheLimit() throws Throwable {
        start();
        ItemStack backpack = craft(alex);

        ItemMeta meta = backpack.getItemMeta();
        // The name template with Alex as %player% and 1 as %backpackCount%, with & turned into §.
        assertEquals("§6Alex's 1. §6Backpack", meta.getDisplayName());
        assertEquals(Arrays.asList("This is Alex's Backpack", "§4Don't use this backpack to Craft!",
                "§4Else your Items will be lost!"), meta.getLore().subList(0, 3));
        assertTrue(meta.getLore().get(3).startsWith("§8"));
        assertEquals(alex.getUniqueId(), store(backpack).getOwner());
        assertEquals(54, store(backpack).getSize());
        // The crafted stack lands in slot 0, the first empty one, which later tests rely on.
        assertEquals(backpack, alex.getInventory().getItem(0));
        assertEquals(1, count(alex));

        // With MaxBackpacks 2 the second craft succeeds and the third is cancelled;
        // Backpack.Premium lifts the limit to 4, so crafts four and five go through, the sixth
        // fails and the count ends at 4.
        assertNotNull(craft(alex));
        assertNull(craft(alex), "at MaxBackpacks");
        alex.addPermission("Backpack.Premium");
        assertNotNull(craft(alex));
        assertNotNull(craft(alex));
        assertNull(craft(alex), "at MaxPremiumBackpacks");
        assertEquals(4, count(alex));
        assertEquals(4, Backpack.getInstance().getBackpacks().size());
    }

    @Test
    void rightClickOpensTheBackpackButNotAPlainChest() throws Throwable {
        start();
        ItemStack backpack = craft(alex);
        // Writes straight into the store's array, so the open inventory must be filled from it.
        store(backpack).getItems()[4] = new ItemStack(Material.DIAMOND, 3);
        alex.getInventory().setItem(1, new ItemStack(Material.CHEST));

        // A plain chest in slot 1 is left to the server and opens nothing.
        assertFalse(alex.rightClick(1).isCancelled());
        assertNull(alex.getOpenInventory());
        assertTrue(alex.rightClick(0).isCancelled());
        assertEquals("§cBackpack", alex.getOpenInventory().getName());
        assertEquals(new ItemStack(Material.DIAMOND, 3), alex.getOpenInventory().getItem(4));
    }

    @Test
    void privateBackpacksOpenForTheirOwnerAlone() throws Throwable {
        config("Config:\n  PrivateBackpacks: true\n");
        start();
        ItemStack backpack = craft(alex);
        Player bea = new Player("Bea");
        server.join(bea);
        // Bea holds Alex's stack, so ownership is checked against the store's owner, not against
        // the holder.
        bea.getInventory().setItem(0, backpack);

        assertTrue(bea.rightClick(0).isCancelled());
        assertNull(bea.getOpenInventory());
        alex.rightClick(0);
        assertNotNull(alex.getOpenInventory());
    }

    @Test
    void shiftClickedItemsAreStoredOnCloseButTheOpenBackpackIsNot() throws Throwable {
        start();
        ItemStack backpack = craft(alex);
        alex.getInventory().setItem(1, new ItemStack(Material.DIAMOND, 5));
        alex.rightClick(0);

        // The diamonds move into backpack slot 0, while shift-clicking the open backpack itself is
        // cancelled and it stays in slot 0.
        assertFalse(alex.shiftClick(1).isCancelled());
        assertTrue(alex.shiftClick(0).isCancelled());
        alex.closeInventory();
        // The store holds the diamonds only once the inventory has been closed.
        assertEquals(new ItemStack(Material.DIAMOND, 5), store(backpack).getItems()[0]);
        assertNull(store(backpack).getItems()[1]);
        assertEquals(backpack, alex.getInventory().getItem(0));
    }

    @Test
    void backpacksAndCountsSurviveAQuitAndARestart() throws Throwable {
        start();
        ItemStack backpack = craft(alex);
        ItemStack stone = new ItemStack(Material.STONE, 7);
        ItemMeta meta = stone.getItemMeta();
        meta.setDisplayName("Rock");
        meta.setLore(Arrays.asList("heavy", "grey"));
        stone.setItemMeta(meta);
        alex.getInventory().setItem(1, stone);
        alex.rightClick(0);
        alex.shiftClick(1);
        alex.closeInventory();
        // The file is read right after the quit and before stop, so quitting already writes
        // backpacks.db.
        server.quit(alex);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dataFile("backpacks.db")))) {
            assertEquals(1, ((Data) in.readObject()).getBackpacks().size());
        }
        server.stop();

        start();
        assertTrue(alex.rightClick(0).isCancelled());
        // The stone's name and lore come back equal, which exercises the nested meta
        // serialization.
        assertEquals(stone, alex.getOpenInventory().getItem(0));
        assertEquals(1, count(alex));

        server.stop();
        // Garbage in place of the data file.
        Files.write(dataFile("backpacks.db").toPath(), "not a backpack file".getBytes(StandardCharsets.UTF_8));
        assertTrue(console(this::start).contains("Could not load backpacks.db"));
        assertNotNull(craft(alex));
        server.stop();
        // The unreadable file is kept with its bytes unchanged under a .corrupt name, while a
        // fresh backpacks.db is written.
        assertEquals("not a backpack file", new String(Files.readAllBytes(dataFile("backpacks.db.corrupt").toPath()), StandardCharsets.UTF_8));

        config("Config: [");
        // Server.load assigns the plug-in before enabling it, so stop can still disable it after
        // start throws.
        assertThrows(NullPointerException.class, this::start);
        server.stop();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dataFile("backpacks.db")))) {
            // The failed start left the one backpack crafted after the corrupt load in the file.
            assertEquals(1, ((Data) in.readObject()).getBackpacks().size());
        }
    }

    @Test
    void unreadableItemsLeaveTheirSlotEmpty() {
        ArrayList<Map<String, Object>> serial = new ArrayList<>();
        serial.add(ItemUtils.serialize(new ItemStack(Material.DIAMOND, 2)));
        Map<String, Object> unknownClass = new HashMap<>();
        unknownClass.put("==", "no.such.Item");
        // No such class, so that entry cannot be rebuilt.
        serial.add(unknownClass);
        Map<String, Object> unknownType = ItemUtils.serialize(new ItemStack(Material.DIAMOND));
        // A known class whose type name no Material has.
        unknownType.put("type", "NO_SUCH_TYPE");
        serial.add(unknownType);
        serial.add(null);

        BackpackStore store = new BackpackStore(UUID.randomUUID(), UUID.randomUUID(), serial);
        // Each entry that cannot be rebuilt, and each null, leaves its own slot null, so the array
        // is still four long.
        assertArrayEquals(new ItemStack[] {new ItemStack(Material.DIAMOND, 2), null, null, null}, store.getItems());
    }

    @Test
    void aDespawningBackpackLosesItsStoreUnlessBackpackDespawnIsFalse() throws Throwable {
        start();
        ItemStack backpack = craft(alex);
        BackpackStore lost = store(backpack);
        Item dropped = alex.drop(0);
        assertNull(alex.getInventory().getItem(0));
        // A plain stone despawns too, so both removals show in the empty entity list.
        Item stone = alex.getWorld().dropItem(alex.getLocation(), new ItemStack(Material.STONE));
        dropped.despawn();
        stone.despawn();
        assertEquals(Collections.emptyList(), alex.getWorld().getEntities());
        // Despawning the backpack drops its store and brings Alex's count from 1 to 0.
        assertFalse(Backpack.getInstance().getBackpacks().containsKey(lost.getBackpackID()));
        assertEquals(0, count(alex));

        server.stop();
        config("Config:\n  BackpackDespawn: false\n");
        start();
        backpack = craft(alex);
        dropped = alex.drop(0);
        dropped.despawn();
        // With BackpackDespawn false the despawn is cancelled and the item stays in the world.
        assertEquals(Collections.singletonList(dropped), alex.getWorld().getEntities());
        assertNotNull(store(backpack));
    }

    @Test
    void aBurningBackpackIsRemovedWithItsStoreUnlessBackpackDespawnIsFalse() throws Throwable {
        start();
        ItemStack backpack = craft(alex);
        alex.drop(0).combust();

        assertEquals(Collections.emptyList(), alex.getWorld().getEntities());
        // The burnt backpack's store is gone, so store returns null.
        assertNull(store(backpack));
        assertEquals(0, count(alex));

        server.stop();
        config("Config:\n  BackpackDespawn: false\n");
        start();
        backpack = craft(alex);
        Item dropped = alex.drop(0);
        dropped.combust();
        assertEquals(Collections.singletonList(dropped), alex.getWorld().getEntities());
        assertNotNull(store(backpack));
    }

    @Test
    void dropBackpackFalseKeepsBackpacksInTheirSlot() throws Throwable {
        config("Config:\n  DropBackpack: false\n");
        start();
        ItemStack backpack = craft(alex);
        alex.getInventory().setItem(1, new ItemStack(Material.STONE, 3));

        // The cancelled drop makes Player.drop remove the entity and put the stack back in slot 0.
        alex.drop(0);
        assertEquals(backpack, alex.getInventory().getItem(0));
        Item stone = alex.drop(1);
        assertNull(alex.getInventory().getItem(1));
        // Only the stone's drop went through.
        assertEquals(Collections.singletonList(stone), alex.getWorld().getEntities());
    }

    @Test
    void keepOnDeathKeepsBackpacksAndDropsTheRest() throws Throwable {
        config("Config:\n  KeepOnDeath: true\n");
        start();
        ItemStack backpack = craft(alex);
        ItemStack stone = new ItemStack(Material.STONE, 3);
        alex.getInventory().setItem(1, stone);

        alex.die();
        assertEquals(backpack, alex.getInventory().getItem(0));
        assertNull(alex.getInventory().getItem(1));
        assertEquals(1, alex.getWorld().getEntities().size());
        Item dropped = (Item) alex.getWorld().getEntities().get(0);
        assertEquals(stone, dropped.getItemStack());
        // World.dropItem is given the player's own Location object, hence assertSame.
        assertSame(alex.getLocation(), dropped.getLocation());

        server.stop();
        config("Config:\n  KeepOnDeath: false\n");
        start();
        // The new server brings a new World, and the unchanged Player still holds the backpack
        // from before, so after dying it is the only entity there.
        alex.die();
        assertNull(alex.getInventory().getItem(0));
        assertEquals(backpack, ((Item) alex.getWorld().getEntities().get(0)).getItemStack());
    }
}
