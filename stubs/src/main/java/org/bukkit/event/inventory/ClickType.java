// Stand-in for the game server's ClickType (not rebuilt): the clicks that the code and console use.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, MIDDLE, DROP
}
