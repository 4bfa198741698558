// Stand-in for the game server's Action (not rebuilt): the clicks that the code and tests use.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
