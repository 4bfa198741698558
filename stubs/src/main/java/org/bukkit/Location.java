// Stand-in for the game server's Location (not rebuilt): a block position.
package org.bukkit;

public class Location {
    /**
     * Whole-block ints and no world, unlike Bukkit's Location, which holds doubles and a world.
     */
    private final int x, y, z;

    public Location(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getBlockX() {
        return x;
    }

    public int getBlockY() {
        return y;
    }

    public int getBlockZ() {
        return z;
    }
}
