// Stand-in for Bukkit's Event; the stand-in keeps the cancelled flag of Bukkit's Cancellable on every event.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
