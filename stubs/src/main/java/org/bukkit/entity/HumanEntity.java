// Stand-in for the game server's HumanEntity (not rebuilt): the one who clicks in an inventory.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
    PlayerInventory getInventory();

    void openInventory(Inventory inventory);

    void closeInventory();
}
