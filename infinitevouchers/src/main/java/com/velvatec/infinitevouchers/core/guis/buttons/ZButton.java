package com.velvatec.infinitevouchers.core.guis.buttons;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * An item in a menu slot, with what a click on it does.
 */
public class ZButton {
    private final ItemStack item;
    /**
     * May stay null, and a click then does nothing but get cancelled.
     */
    private Consumer<InventoryClickEvent> listener;

    public ZButton(ItemStack item) {
        this.item = item;
    }

    /**
     * Replaces any earlier listener and returns this button so calls can chain.
     */
    public ZButton withListener(Consumer<InventoryClickEvent> listener) {
        this.listener = listener;
        return this;
    }

    public ItemStack getItem() {
        return item;
    }

    public Consumer<InventoryClickEvent> getListener() {
        return listener;
    }
}
