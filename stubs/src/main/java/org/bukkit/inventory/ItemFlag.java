// Stand-in for the game server's ItemFlag (not rebuilt).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
