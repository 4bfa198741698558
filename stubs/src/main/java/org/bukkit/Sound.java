// Stand-in for the game server's Sound (not rebuilt): the sound names that the code, the tests and the README use.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_CLOSE, BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP
}
