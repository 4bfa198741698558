/*
 * Sends clicks in menus to their buttons: each ZMenu is its own inventory holder, which is how
 * onClick tells menus apart from every other inventory.
 */
package com.velvatec.infinitevouchers.core.guis;

import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Makes the menus, and cancels every click in one of them, running the clicked button's listener.
 */
public class GuiManager implements Listener {

    public ZMenu create(String title, int rowsPerPage) {
        return new ZMenu(title, rowsPerPage);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof ZMenu))
            return;
        // Cancelled before the button lookup, so no item moves even on a slot without a button.
        event.setCancelled(true);
        ZMenu menu = (ZMenu) event.getInventory().getHolder();
        // A raw slot past the menu's size lies in the player's own inventory and finds no button
        // there.
        ZButton button = menu.getButtons(menu.getCurrentPage()).get(event.getRawSlot());
        if (button != null && button.getListener() != null)
            button.getListener().accept(event);
    }
}
