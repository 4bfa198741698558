// Stand-in for the game server's World (not rebuilt): a loaded world is only its name.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
