// Stand-in for the game server's API (Bukkit): anything in a world that can be hit.
package org.bukkit.entity;

public abstract class Entity {
}
