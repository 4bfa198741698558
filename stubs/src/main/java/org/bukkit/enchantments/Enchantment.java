// Stand-in for the game server's Enchantment (not rebuilt): the enchantment that the code uses.
package org.bukkit.enchantments;

public enum Enchantment {
    ARROW_INFINITE
}
