package com.velvatec.infinitevouchers.core.utils;

import com.velvatec.infinitevouchers.core.guis.ZMenu;
import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;

import org.bukkit.inventory.ItemStack;

public class GuiUtils {

    /**
     * Gives every slot of the page that holds no button a button showing the item.
     */
    public static void fillBackground(ZMenu menu, int page, ItemStack item) {
        // Covers the page rows only, never the bar row. putIfAbsent keeps buttons already set, and
        // 5 rows cover slots 0-44.
        for (int slot = 0; slot < menu.getRowsPerPage() * 9; slot++)
            menu.getButtons(page).putIfAbsent(slot, new ZButton(item));
    }
}
