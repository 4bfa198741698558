/*
 * Shows a three-row yes/no menu as soon as it is built and hands the choice back through two
 * callbacks. The constructor stores the plugin, player and callbacks, then opens the inventory
 * that constructGui assembles; each button closes the menu and runs its callback.
 */
package com.velvatec.infinitevouchers.gui;

import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.core.guis.ZMenu;
import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;
import com.velvatec.infinitevouchers.core.utils.GuiUtils;
import com.velvatec.infinitevouchers.core.utils.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ConfirmGui {
    private InfiniteVouchers instance;
    /**
     * Only the two button listeners run these, so closing the menu any other way runs neither of
     * them here.
     */
    private Runnable success, failure;
    private Player player;

    public ConfirmGui(InfiniteVouchers instance, Player player, Runnable success, Runnable failure) {
        this.instance = instance;
        this.player = player;
        this.success = success;
        this.failure = failure;

        player.openInventory(constructGui());
    }

    public Inventory constructGui() {
        ZMenu gui = instance.getGuiManager().create(instance.getLocale().getMessage("gui.confirm-title").getMessage(), 3);
        // The menu has one page, so slot 11 (cancel) and slot 15 (confirm) sit in the middle row
        // of the 27 slots.
        gui.setAutomaticPaginationEnabled(false);

        gui.setButton(15, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem())
                .name(instance.getLocale().getMessage("gui.confirm-item").getMessage())
                .build())
            .withListener(inventoryClickEvent -> {
                // The menu closes before the callback runs, so an inventory that the callback
                // opens is not shut afterwards by this listener.
                player.closeInventory();
                success.run();
            }));

        gui.setButton(11, new ZButton(new ItemBuilder(XMaterial.REDSTONE_BLOCK.parseItem())
                .name(instance.getLocale().getMessage("gui.cancel-item").getMessage())
                .build())
            .withListener(inventoryClickEvent -> {
                player.closeInventory();
                failure.run();
            }));

        GuiUtils.fillBackground(gui, 0, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
        return gui.getInventory();
    }
}
