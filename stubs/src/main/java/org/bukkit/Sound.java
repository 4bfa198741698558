// Stand-in for the game server's Sound (not rebuilt): the sound names that the code uses.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_CLOSE, BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_LEVELUP
}
