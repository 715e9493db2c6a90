// Stand-in for the game server's API (Bukkit): registers listeners and hands each event to each
// @EventHandler method whose parameter type fits it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  private final List<Listener> listeners = new ArrayList<>();
  private final List<Method> handlers = new ArrayList<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
        listeners.add(listener);
        handlers.add(method);
      }
    }
  }

  /** A handler that throws is reported, and the others still get the event. */
  public void callEvent(Event event) {
    for (int i = 0; i < handlers.size(); i++) {
      if (handlers.get(i).getParameterTypes()[0].isInstance(event)) {
        try {
          handlers.get(i).invoke(listeners.get(i), event);
        } catch (InvocationTargetException e) {
          Bukkit.getServer().report(e.getCause());
        } catch (IllegalAccessException e) {
          Bukkit.getServer().report(e);
        }
      }
    }
  }
}
