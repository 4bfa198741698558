/*
 * Builds an ItemStack from an item config section, reading its material, name, lore and glow keys.
 * A material starting with "hdb-" is fetched as a head from Head Database by the rest of the
 * string; any other material goes through XMaterial, and an unknown head or material falls back to
 * paper with a logged error. Lore placeholders are filled in only when a player is given and
 * PlaceholderAPI is enabled.
 */
package com.velvatec.infinitevouchers.utils;

import com.velvatec.infinitevouchers.core.utils.ChatUtils;
import com.velvatec.infinitevouchers.core.utils.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;

import me.arcaniax.hdb.api.HeadDatabaseAPI;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static ItemStack getConfigItem(ConfigurationSection sec, Player player) {
        if (sec.getString("material").startsWith("hdb-")) {
            HeadDatabaseAPI api = new HeadDatabaseAPI();
            // replace drops every "hdb-" in the value, so "hdb-123" asks for head id "123".
            ItemStack head = api.getItemHead(sec.getString("material").replace("hdb-", ""));
            if (head == null) {
                head = XMaterial.PAPER.parseItem();
                Bukkit.getLogger().severe("This head is not valid, converting to paper...");
            }
            ItemMeta itemMeta = head.getItemMeta();
            itemMeta.setDisplayName(ChatUtils.color(sec.getString("name")));
            // This branch colors name and lore itself with ChatUtils rather than going through
            // ItemBuilder.
            if (player != null) {
                itemMeta.setLore(ChatUtils.color((Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI") ? PlaceholderAPI.setPlaceholders(player, sec.getStringList("lore")) : sec.getStringList("lore"))));
            } else {
                itemMeta.setLore(ChatUtils.color(sec.getStringList("lore")));
            }
            if (sec.getBoolean("glow")) {
                // Glow is an infinity enchantment whose listing is hidden by HIDE_ENCHANTS, so
                // only the shimmer shows.
                itemMeta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
                itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            head.setItemMeta(itemMeta);
            return head;
        } else {
            // An unmatched name gives an empty Optional, turned into null here so the paper
            // fallback below applies.
            XMaterial mat = XMaterial.matchXMaterial(sec.getString("material")).orElse(null);
            if (mat == null) {
                mat = XMaterial.PAPER;
                Bukkit.getLogger().severe("This material is not valid, converting to paper...");
            }
            ItemBuilder builder = new ItemBuilder(mat.parseItem());
            builder.name(sec.getString("name"));
            if (player != null) {
                builder.lore((Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI") ? PlaceholderAPI.setPlaceholders(player, sec.getStringList("lore")) : sec.getStringList("lore")));
            } else {
                builder.lore(sec.getStringList("lore"));
            }
            if (sec.getBoolean("glow")) {
                builder.enchant(Enchantment.ARROW_INFINITE, 1);
                builder.flag(ItemFlag.HIDE_ENCHANTS);
            }
            return builder.build();
        }

    }

}
