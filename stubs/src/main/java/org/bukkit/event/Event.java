// Stand-in for the game server's API (Bukkit): an event handed to the listeners. Every event of
// the stand-in can be cancelled.
package org.bukkit.event;

public abstract class Event {
  private boolean cancelled;

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
