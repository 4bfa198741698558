/*
 * Fluent builder for item stacks. Each setter changes the one ItemMeta taken at construction, and
 * build writes it back onto the copied stack; name and lore pass through ChatUtils.color, so '&'
 * codes become colours.
 */
package com.velvatec.infinitevouchers.core.utils.items;

import com.velvatec.infinitevouchers.core.utils.ChatUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds on a copy of the item; name and lore are coloured.
 */
public class ItemBuilder {
    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(ItemStack item) {
        // Copied so the caller's stack is not changed by the builder.
        this.item = new ItemStack(item);
        this.meta = this.item.getItemMeta();
    }

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(ChatUtils.color(name));
        return this;
    }

    public ItemBuilder lore(String... lore) {
        return lore(Arrays.asList(lore));
    }

    public ItemBuilder lore(List<String> lore) {
        meta.setLore(ChatUtils.color(lore));
        return this;
    }

    public ItemBuilder enchant(Enchantment enchantment, int level) {
        // True allows levels above the enchantment's normal maximum.
        meta.addEnchant(enchantment, level, true);
        return this;
    }

    public ItemBuilder flag(ItemFlag... flags) {
        meta.addItemFlags(flags);
        return this;
    }

    public ItemStack build() {
        // The meta reaches the stack only here, so setters called without build leave the item
        // unchanged.
        item.setItemMeta(meta);
        return item;
    }
}
