/*
 * Drives the editor menus as an operator would, through console lines run by Host. Each test joins
 * Steve, makes him operator and runs iv to open the overview, then clicks slots and types answers
 * to chat prompts. Each result is checked in up to three places: vouchers.yml as read back from
 * disk, the plug-in's voucher list, and the items of the inventory Steve has open.
 */
package com.velvatec.infinitevouchers;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatec.infinitevouchers.vouchers.Voucher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An operator editing the shipped example voucher (overview slot 9) through the chest menus and chat.
 */
class EditorTest {
    @TempDir
    File dir;
    private CraftServer server;

    /**
     * The overview is open first, so slot numbers in the given lines refer to it.
     */
    private CraftServer start(String... lines) throws Exception {
        server = Host.start(dir, "join Steve", "op Steve", "cmd Steve iv");
        return Host.run(server, lines);
    }

    private YamlConfiguration disk() {
        // Reads the file on each call, so assertions see what was saved rather than what is held
        // in memory.
        return YamlConfiguration.loadConfiguration(new File(dir, "InfiniteVouchers/vouchers.yml"));
    }

    private Inventory menu() {
        return server.player("Steve").openInventory;
    }

    private Voucher voucher(String name) {
        // Null when no voucher has that name, which the deletion test relies on.
        return InfiniteVouchers.getInstance().getVoucherList().stream().filter(v -> v.getName().equals(name)).findFirst().orElse(null);
    }

    @Test
    void addVoucherWritesTheDefaultsAndTheOverviewShowsIt() throws Exception {
        // Slot 45 of the overview's bar prompts for a name, and "VIP" creates that voucher. The
        // second round repeats "VIP" and the third types "gold.star"; the keys checked afterwards
        // show that neither adds a voucher.
        start("click Steve 45", "chat Steve VIP", "tick", "click Steve 45", "chat Steve VIP", "click Steve 45", "chat Steve gold.star");

        assertEquals("IV » Editor Overview", menu().getTitle());
        assertEquals("[example, VIP]", disk().getConfigurationSection("vouchers").getKeys(false).toString());
        // The new voucher follows example at slot 10 and shows the default item that the new entry
        // was given.
        assertEquals("PAPER x1 \"§6§lVIP\" [§8Item Lore] (enchanted, HIDE_ENCHANTS)", menu().getItem(10).toString());
        assertTrue(disk().getBoolean("vouchers.VIP.permission.needed"));
        assertEquals(asList("give %player% diamond 1", "[delay-5] give %player% diamond 1"), disk().getStringList("vouchers.VIP.commands"));
        assertTrue(voucher("VIP").isPermissionNeeded());
    }

    @Test
    void theVoucherEditorFlipsConfirmAndOpensASectionAndReturns() throws Exception {
        // Slot 26 of the voucher editor toggles confirm; the new value is saved, taken by the
        // rebuilt voucher and shown in the button's lore.
        start("click Steve 9", "click Steve 26", "tick");

        assertTrue(disk().getBoolean("vouchers.example.confirm"));
        assertTrue(voucher("example").isConfirm());
        assertEquals("REDSTONE_TORCH x1 \"§eConfirm\" [§7Confirm:§e true]", menu().getItem(26).toString());
        // Slot 49 is the back button: from a section to the voucher editor, and from there to the
        // overview.
        Host.run(server, "click Steve 24");
        assertEquals("IV » example » permission", menu().getTitle());
        Host.run(server, "click Steve 49");
        assertEquals("IV » Voucher Editor", menu().getTitle());
        Host.run(server, "click Steve 49");
        assertEquals("IV » Editor Overview", menu().getTitle());
    }

    @Test
    void sectionsStoreWhatIsTypedAndToggled() throws Exception {
        // In the permission section, slot 18 prompts for the node and slot 19 toggles it on. Back
        // in the item section, the typo "diamnod" is refused, so PAPER stays.
        start("click Steve 9", "click Steve 24", "click Steve 18", "chat Steve vip.redeem", "tick", "click Steve 19", "tick",
                "click Steve 49", "click Steve 18", "click Steve 19", "chat Steve diamnod");
        assertEquals("PAPER", disk().getString("vouchers.example.item.material"));
        // The valid answer is saved upper-cased. Slot 21 opens the lore list and slot 48 appends a
        // line, stored with its raw '&' codes.
        Host.run(server, "click Steve 19", "chat Steve diamond", "click Steve 21", "click Steve 48", "chat Steve &7second");

        assertEquals("vip.redeem", disk().getString("vouchers.example.permission.permission"));
        assertTrue(voucher("example").isPermissionEnabled());
        assertEquals("DIAMOND", disk().getString("vouchers.example.item.material"));
        assertEquals(asList("&8Item Lore", "&7second"), disk().getStringList("vouchers.example.item.lore"));
        // The item is built from the saved values, with colours applied to the name and lore.
        assertEquals("DIAMOND x1 \"§6§lexample\" [§8Item Lore, §7second] (enchanted, HIDE_ENCHANTS)", voucher("example").getItem(null).toString());
        // Back from the lore list leads to the item section, not the voucher editor.
        Host.run(server, "click Steve 49");
        assertEquals("IV » example » item", menu().getTitle());
    }

    @Test
    void exitAndANonNumberLeaveTheValueAndQRemovesOneLine() throws Exception {
        // Typing Exit at the sound prompt leaves the sound as it was. At the required amount
        // prompt "lots" is refused and 7 is accepted. In the command list the drop click on slot
        // 18 removes just that one line.
        start("click Steve 9", "click Steve 22", "click Steve 18", "chat Steve Exit", "tick", "click Steve 49",
                "click Steve 23", "click Steve 18", "chat Steve lots", "tick", "click Steve 18", "chat Steve 7", "tick", "click Steve 49",
                "click Steve 21", "click Steve 18 LEFT", "click Steve 18 DROP");

        assertEquals("ENTITY_PLAYER_LEVELUP", disk().getString("vouchers.example.sound.name"));
        assertEquals(7, disk().getInt("vouchers.example.required.amount"));
        assertEquals(asList("[delay-5] give %player% diamond 1"), disk().getStringList("vouchers.example.commands"));
        assertEquals(asList("[delay-5] give %player% diamond 1"), voucher("example").getCommandList());
    }

    @Test
    void qDeletesAVoucherAndAMiddleClickGivesIt() throws Exception {
        // A middle click on VIP at slot 10 puts a copy into Steve's inventory. The drop click on
        // slot 9 deletes example, so VIP moves up to slot 9.
        start("click Steve 45", "chat Steve VIP", "tick", "click Steve 10 MIDDLE", "click Steve 9 DROP");

        assertFalse(disk().getConfigurationSection("vouchers").getKeys(false).contains("example"));
        assertNull(voucher("example"));
        assertEquals("PAPER x1 \"§6§lVIP\" [§8Item Lore] (enchanted, HIDE_ENCHANTS)", menu().getItem(9).toString());
        assertEquals("PAPER x1 \"§6§lVIP\" [§8Item Lore] (enchanted, HIDE_ENCHANTS)", server.player("Steve").getInventory().getItem(0).toString());
    }

    @Test
    void aClickInThePlayersOwnInventoryRunsNoMenuButton() throws Exception {
        // The overview has 54 slots (five rows plus the bar), so raw slot 54 is in Steve's own
        // inventory and the drop click there deletes nothing.
        start("click Steve 54 DROP");

        assertTrue(disk().getConfigurationSection("vouchers").getKeys(false).contains("example"));
        assertEquals("IV » Editor Overview", menu().getTitle());
    }

    @Test
    void theOverviewPagesPast36Vouchers() throws Exception {
        // Forty vouchers are written before start, and saveResource does not replace an existing
        // file, so the plug-in loads these.
        StringBuilder yaml = new StringBuilder("vouchers:\n");
        for (int i = 1; i <= 40; i++)
            yaml.append("  v").append(i).append(": {item: {material: PAPER, name: V").append(i).append("}}\n");
        new File(dir, "InfiniteVouchers").mkdirs();
        Files.write(new File(dir, "InfiniteVouchers/vouchers.yml").toPath(), yaml.toString().getBytes(StandardCharsets.UTF_8));
        start();

        // Overview slots 9 to 44 hold 36 vouchers, so V36 ends page 1 and V37 to V40 fill slots 9
        // to 12 of page 2. In the bar, slot 48 goes back, 49 shows the page and 50 goes forward.
        assertEquals("PAPER x1 \"V36\"", menu().getItem(44).toString());
        assertEquals("§7§lPage 1 of 2", menu().getItem(49).getItemMeta().getDisplayName());
        Host.run(server, "click Steve 50");
        assertEquals("PAPER x1 \"V37\"", menu().getItem(9).toString());
        assertEquals("PAPER x1 \"V40\"", menu().getItem(12).toString());
        assertEquals("§7§lPage 2 of 2", menu().getItem(49).getItemMeta().getDisplayName());
        Host.run(server, "click Steve 48");
        assertEquals("PAPER x1 \"V1\"", menu().getItem(9).toString());
    }
}
