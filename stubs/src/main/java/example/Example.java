// The example's host: loads the built plug-in jar into the stand-in server with plugins/ in the
// working directory, plays one player through crafting, filling and reopening a backpack across a
// restart, and prints what each step gives back.
package example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Example {

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]);
        Player player = new Player("Alex");
        Material l = Material.LEATHER;

        Server server = start(jar);
        server.join(player);
        System.out.println("Crafted: " + player.craft(l, l, l, l, Material.CHEST, l, l, l, l));
        player.getInventory().setItem(1, new ItemStack(Material.DIAMOND, 5));
        System.out.println("Right-click cancelled: " + player.rightClick(0).isCancelled()
                + ", open: " + player.getOpenInventory().getName());
        System.out.println("Shift-click cancelled: " + player.shiftClick(1).isCancelled()
                + ", slot 1 now: " + player.getInventory().getItem(1));
        player.closeInventory();
        server.quit(player);
        server.stop();
        System.out.println("Server stopped");

        server = start(jar);
        server.join(player);
        System.out.println("Right-click cancelled: " + player.rightClick(0).isCancelled());
        for (ItemStack item : player.getOpenInventory().getContents()) {
            if (item != null) {
                System.out.println("The backpack holds: " + item);
            }
        }
    }

    /** A new server on the working directory, with the plug-in in a class loader of its own. */
    private static Server start(File jar) throws Exception {
        Server server = new Server(new File("."));
        server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Example.class.getClassLoader()));
        return server;
    }
}
