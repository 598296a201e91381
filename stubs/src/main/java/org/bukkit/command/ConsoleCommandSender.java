// Stand-in for Bukkit's console: every message goes to standard output.
package org.bukkit.command;

public class ConsoleCommandSender {

    public void sendMessage(String message) {
        System.out.println(message);
    }
}
