// Stand-in for the game server's Material (not rebuilt): the item names that the code, its YAML files and tests use.
package org.bukkit;

public enum Material {
    ARROW, BLACK_STAINED_GLASS_PANE, BOOK, DIAMOND, EMERALD, NAME_TAG, OAK_DOOR, PAINTING, PAPER, REDSTONE,
    REDSTONE_BLOCK, REDSTONE_TORCH;

    /** The material of that name, or null where this server has none. */
    public static Material getMaterial(String name) {
        for (Material material : values())
            if (material.name().equals(name))
                return material;
        return null;
    }
}
