// Stand-in for the game server's EquipmentSlot (not rebuilt): the hand of an interaction.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
