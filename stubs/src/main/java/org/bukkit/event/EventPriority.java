// Stand-in for the game server's EventPriority (not rebuilt): handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGHEST
}
