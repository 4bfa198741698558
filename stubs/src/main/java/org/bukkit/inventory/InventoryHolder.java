// Stand-in for the game server's InventoryHolder (not rebuilt).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
