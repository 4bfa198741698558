/*
 * Starts a host from console lines. In them Steve joins, is made an operator and runs iv, then
 * Alex joins and runs iv without operator status. The test checks that Steve's open chest is the
 * editor overview with its items in fixed slots, that InfiniteVouchers/vouchers.yml exists under
 * the temporary folder, and that Alex has nothing open.
 */
package com.velvatec.infinitevouchers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    File dir;

    @Test
    void theCommandOpensTheEditorOverviewForAnOperatorOnly() throws Exception {
        CraftServer server = Host.start(dir, "join Steve", "op Steve", "cmd Steve iv", "join Alex", "cmd Alex iv");

        Inventory menu = server.player("Steve").openInventory;
        assertEquals("IV » Editor Overview", menu.getTitle());
        assertEquals("PAPER x1 \"§6§lexample\" [§8Item Lore] (enchanted, HIDE_ENCHANTS)", menu.getItem(9).toString());
        assertEquals("§eInformation", menu.getItem(4).getItemMeta().getDisplayName());
        assertEquals("§aAdd Voucher", menu.getItem(45).getItemMeta().getDisplayName());
        assertEquals("§7§lPage 1 of 1", menu.getItem(49).getItemMeta().getDisplayName());
        assertEquals("§c§lClose menu", menu.getItem(53).getItemMeta().getDisplayName());
        assertTrue(new File(dir, "InfiniteVouchers/vouchers.yml").isFile());
        // Alex holds neither operator status nor any granted permission, so his open chest must
        // stay null after the command.
        assertNull(server.player("Alex").openInventory);
    }
}
