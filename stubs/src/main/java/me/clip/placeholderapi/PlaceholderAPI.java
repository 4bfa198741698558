// Stand-in for the PlaceholderAPI plug-in (not the real one): counts as installed only after the console's
// "install PlaceholderAPI", and fills the one placeholder %player_name%.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    public static List<String> setPlaceholders(Player player, List<String> text) {
        List<String> filled = new ArrayList<>();
        // Only %player_name% is filled here, unlike PlaceholderAPI, which fills every registered
        // placeholder.
        for (String line : text)
            filled.add(line.replace("%player_name%", player.getName()));
        return filled;
    }
}
