/*
 * Builds a three-row yes/no menu whose confirm and cancel buttons each close the player's
 * inventory and run the matching callback supplied by the caller.
 */
package com.velvatec.infinitevouchers.menus;

import com.velvatec.infinitecore.compatibility.CompatibleMaterial;
import com.velvatec.infinitevouchers.InfiniteVouchers;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class ConfirmMenu extends FastInv {

    public ConfirmMenu(InfiniteVouchers plugin, Runnable success, Runnable failure) {
        super(27, plugin.getLocale().getMessage("gui.confirm-title").getMessage());

        // Slot 15 is the confirm button, and the inventory is closed before success runs.
        this.addItem(15, new GuiItemBuilder(Material.EMERALD)
                .name(plugin.getLocale().getMessage("gui.confirm-item").getMessage()).addGlow().build(), event -> {
            event.getPlayer().closeInventory();
            success.run();
        });

        // Slot 11 is the cancel button; failure runs before the inventory closes, and the hidden
        // enchantment makes the block glow without an enchantment line.
        this.addItem(11, new GuiItemBuilder(Material.REDSTONE_BLOCK).name(plugin.getLocale().
                getMessage("gui.cancel-item").getMessage()).enchant(Enchantment.DURABILITY, 1).
                addFlags(ItemFlag.HIDE_ENCHANTS).build(), event -> {
            failure.run();
            event.getPlayer().closeInventory();
        });

        final ItemStack fillItem = CompatibleMaterial.GRAY_STAINED_GLASS_PANE.getItem();
        // The pane's name is only a reset colour code, so it shows no visible text.
        this.fill(new GuiItemBuilder(fillItem).name(ChatColor.RESET.toString()).build());

    }

}
