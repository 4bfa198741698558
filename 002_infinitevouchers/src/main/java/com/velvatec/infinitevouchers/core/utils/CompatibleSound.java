package com.velvatec.infinitevouchers.core.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * The sounds the plug-in plays, by their names on the server.
 */
public enum CompatibleSound {
    BLOCK_CHEST_CLOSE, BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_LEVELUP;

    public Sound getSound() {
        return Sound.valueOf(name());
    }

    public void play(Player player) {
        player.playSound(player.getLocation(), getSound(), 1f, 1f);
    }
}
