// Stand-in for the game server's Listener (not rebuilt).
package org.bukkit.event;

public interface Listener {
}
