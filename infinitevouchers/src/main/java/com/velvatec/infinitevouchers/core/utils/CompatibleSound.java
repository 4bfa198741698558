package com.velvatec.infinitevouchers.core.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * A sound of the server, by its name there; the plug-in's own sounds are the constants.
 */
public final class CompatibleSound {
    /**
     * Built when the class loads. A name the server lacks throws then, and the class cannot be
     * used at all.
     */
    public static final CompatibleSound BLOCK_CHEST_CLOSE = valueOf("BLOCK_CHEST_CLOSE"),
            BLOCK_NOTE_BLOCK_PLING = valueOf("BLOCK_NOTE_BLOCK_PLING"), ENTITY_PLAYER_LEVELUP = valueOf("ENTITY_PLAYER_LEVELUP");

    private final Sound sound;

    private CompatibleSound(Sound sound) {
        this.sound = sound;
    }

    /** The server's sound of that name; a name that the server does not know throws IllegalArgumentException. */
    public static CompatibleSound valueOf(String name) {
        return new CompatibleSound(Sound.valueOf(name));
    }

    public Sound getSound() {
        return sound;
    }

    public void play(Player player) {
        // Played at volume 1 and pitch 1, at the player's own location.
        player.playSound(player.getLocation(), getSound(), 1f, 1f);
    }
}
