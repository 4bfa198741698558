/*
 * Checks redeeming through the plug-in's interact handling, with the vouchers copied from the
 * rules-vouchers.yml test resource. Steve is an operator and Alex holds only the editor
 * permission, so the editor can hand either of them vouchers by a middle click. run returns only
 * the server output of the given lines, so each assertion sees the messages, console commands,
 * broadcasts, sounds and menus of one action in order.
 */
package com.velvatec.infinitevouchers;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Redeeming the vouchers of rules-vouchers.yml; the editor overview shows them from slot 9 in its order.
 */
class RedeemTest {
    private static final String PREFIX = "§8[§eInfiniteVouchers§8] ";
    private static final String NO_PERMISSION = "[to Alex] " + PREFIX + "§cYou are not allowed to redeem this voucher.";

    @TempDir
    File dir;
    private CraftServer server;

    @BeforeEach
    void start() throws Exception {
        // Copied before the server starts, so saveResource leaves it in place and the plug-in
        // loads these vouchers.
        new File(dir, "InfiniteVouchers").mkdirs();
        Files.copy(getClass().getResourceAsStream("/rules-vouchers.yml"), new File(dir, "InfiniteVouchers/vouchers.yml").toPath());
        server = Host.start(dir, "join Steve", "join Alex", "op Steve", "perm Alex infinitevouchers.editor");
    }

    private List<String> run(String... lines) throws InterruptedException {
        // The output size is noted first so that only the lines of this call are returned; the
        // copy does not change as more output comes.
        int from = server.output.size();
        Host.run(server, lines);
        return new ArrayList<>(Host.since(server, from));
    }

    /** The voucher at that overview slot, from the editor's middle click, then the stack's amount set. */
    private List<String> give(String player, int overviewSlot, int inventorySlot, int amount) throws InterruptedException {
        // For example, give("Steve", 9, 0, 2) opens the overview, middle-clicks the first voucher
        // into slot 0 and sets that stack to two.
        return run("cmd " + player + " iv", "click " + player + " " + overviewSlot + " MIDDLE", "amount " + player + " " + inventorySlot + " " + amount);
    }

    private ItemStack slot(String player, int slot) {
        return server.player(player).getInventory().getItem(slot);
    }

    @Test
    void aRightClickRunsTheVoucherAndTakesOne() throws Exception {
        give("Steve", 9, 0, 2);

        // One right click runs the console commands, the message, the broadcast and the sounds,
        // and takes one of the two vouchers.
        assertEquals(asList("[console] say Steve at 0 64 0", "[console] op Steve", "[to Steve] §7Redeemed plain",
                "[broadcast] Steve redeemed plain", "[sound Steve] BLOCK_CHEST_CLOSE", "[sound Alex] BLOCK_CHEST_CLOSE",
                "[sound Steve] ENTITY_PLAYER_LEVELUP"), run("interact Steve RIGHT_CLICK_BLOCK"));
        assertEquals(1, slot("Steve", 0).getAmount());
        // A further command comes on the 39th tick after redeeming: none in the 38 before, one on
        // the next.
        assertEquals(emptyList(), run("tick 38"));
        assertEquals(singletonList("[console] say later"), run("tick"));
    }

    @Test
    void onlyARightClickWithAVoucherInHandRedeems() throws Exception {
        give("Steve", 9, 0, 1);
        ItemStack named = new ItemStack(Material.PAPER);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("§aPlain");
        named.setItemMeta(meta);
        server.player("Steve").getInventory().setItem(1, named);
        server.player("Steve").getInventory().setItem(2, new ItemStack(Material.PAPER));

        // Only the named paper is matched against each voucher's item, built anew, so the head and odd ones log.
        assertEquals(emptyList(), run("interact Steve LEFT_CLICK_AIR", "hold Steve 1", "interact Steve RIGHT_CLICK_AIR",
                "hold Steve 2", "interact Steve RIGHT_CLICK_AIR", "hold Steve 3", "interact Steve RIGHT_CLICK_AIR")
                .stream().filter(line -> !line.startsWith("[SEVERE]")).collect(Collectors.toList()));
        // None of those clicks redeemed anything, so slot 0 still holds its one voucher.
        assertEquals(1, slot("Steve", 0).getAmount());
    }

    @Test
    void aVoucherWithAPlaceholderInItsLoreIsRedeemed() throws Exception {
        // With PlaceholderAPI installed, the lore is filled for each player, and the held item
        // still matches the voucher.
        run("install PlaceholderAPI");
        give("Steve", 9, 0, 1);

        assertTrue(run("interact Steve RIGHT_CLICK_AIR").contains("[console] say Steve at 0 64 0"));
        assertNull(slot("Steve", 0));
    }

    @Test
    void anySoundOfTheServerIsPlayedAndTheVoucherTaken() throws Exception {
        // Voucher 17 names a sound outside the plug-in's constants, and it is still played.
        give("Steve", 17, 0, 1);

        assertTrue(run("interact Steve RIGHT_CLICK_AIR").contains("[sound Steve] ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertNull(slot("Steve", 0));
    }

    @Test
    void theRequiredAmountIsTakenOrTheRedemptionRefused() throws Exception {
        // The voucher at slot 10 needs three: holding two is refused and nothing is taken.
        give("Steve", 10, 0, 2);

        assertEquals(singletonList("[to Steve] " + PREFIX + "§cYou do not hold enough of this voucher to redeem it."),
                run("interact Steve RIGHT_CLICK_AIR"));
        assertEquals(2, slot("Steve", 0).getAmount());
        // With five, three are taken and two remain.
        assertEquals(singletonList("[console] say three"), run("amount Steve 0 5", "interact Steve RIGHT_CLICK_AIR"));
        assertEquals(2, slot("Steve", 0).getAmount());
        // With exactly three, all are taken and the slot empties.
        assertEquals(singletonList("[console] say three"), run("amount Steve 0 3", "interact Steve RIGHT_CLICK_AIR"));
        assertNull(slot("Steve", 0));
    }

    @Test
    void sneakingRedeemsTheStackOncePerItemOrRequiredAmountWhileFastRedeemIsOn() throws Exception {
        // Sneaking with fast redeem repeats the redemption while enough remain: seven of a
        // three-voucher give two runs and leave one.
        give("Steve", 10, 0, 7);
        assertEquals(asList("[console] say three", "[console] say three"), run("interact Steve RIGHT_CLICK_AIR sneak"));
        assertEquals(1, slot("Steve", 0).getAmount());

        // Three of a voucher that takes one give three runs and empty the slot.
        give("Steve", 9, 1, 3);
        assertEquals(3, run("hold Steve 1", "interact Steve RIGHT_CLICK_AIR sneak").stream().filter("[console] op Steve"::equals).count());
        assertNull(slot("Steve", 1));

        give("Steve", 9, 1, 3);
        // With fast redeem turned off in the main config, a sneak redeems only once, leaving two
        // of three.
        InfiniteVouchers.getInstance().getMainConfig().set("Fast redeem", false);
        assertEquals(1, run("interact Steve RIGHT_CLICK_AIR sneak").stream().filter("[console] op Steve"::equals).count());
        assertEquals(2, slot("Steve", 1).getAmount());
    }

    @Test
    void aPermissionIsNeededOrMustBeLacking() throws Exception {
        // Voucher 11 needs vip.use, so Alex is refused until he has it.
        give("Alex", 11, 0, 2);
        assertEquals(singletonList(NO_PERMISSION), run("interact Alex RIGHT_CLICK_AIR"));
        assertEquals(singletonList("[console] say needed"), run("perm Alex vip.use", "interact Alex RIGHT_CLICK_AIR"));

        // Voucher 12 is the reverse: it runs without done.once and is refused once Alex has it,
        // leaving the stack untouched.
        give("Alex", 12, 1, 1);
        assertEquals(singletonList("[console] say forbidden"), run("hold Alex 1", "interact Alex RIGHT_CLICK_AIR"));
        give("Alex", 12, 1, 1);
        assertEquals(singletonList(NO_PERMISSION), run("perm Alex done.once", "interact Alex RIGHT_CLICK_AIR"));
        assertEquals(1, slot("Alex", 1).getAmount());
    }

    @Test
    void aWhitelistedVoucherIsRedeemedOnlyInAListedWorld() throws Exception {
        // Voucher 13 lists only the nether and the end; the refusal names both worlds, and after
        // moving Alex to world_nether it runs.
        give("Alex", 13, 0, 1);

        assertEquals(singletonList("[to Alex] " + PREFIX + "§cThis voucher can only be redeemed in: §eworld_nether world_the_end"),
                run("interact Alex RIGHT_CLICK_AIR"));
        assertEquals(singletonList("[console] say nether"), run("world Alex world_nether", "interact Alex RIGHT_CLICK_AIR"));
        assertNull(slot("Alex", 0));
    }

    @Test
    void aVoucherInTheOffHandIsRedeemedFromSlot40() throws Exception {
        // The voucher needs three, so five moved to the off-hand, which is slot 40 of the player
        // inventory, leave two there.
        give("Steve", 10, 0, 5);
        run("swap Steve", "interact Steve RIGHT_CLICK_AIR offhand");

        assertEquals(2, slot("Steve", 40).getAmount());
        assertNull(slot("Steve", 0));
    }

    @Test
    void aConfirmedVoucherIsRedeemedOnlyOnConfirmWhileTheSlotStillHoldsIt() throws Exception {
        // A confirm voucher opens a question menu. Slot 11 closes it unredeemed, and slot 15
        // redeems and takes one.
        give("Steve", 14, 0, 2);

        assertEquals(singletonList("[open Steve] §8Redeem this voucher?"), run("interact Steve RIGHT_CLICK_AIR"));
        assertEquals(singletonList("[close Steve]"), run("click Steve 11"));
        assertEquals(2, slot("Steve", 0).getAmount());
        assertEquals(asList("[open Steve] §8Redeem this voucher?", "[close Steve]", "[console] say asked"),
                run("interact Steve RIGHT_CLICK_AIR", "click Steve 15"));
        assertEquals(1, slot("Steve", 0).getAmount());
        // If the slot is emptied while the menu is open, confirming only closes it.
        assertEquals(asList("[open Steve] §8Redeem this voucher?", "[close Steve]"),
                run("interact Steve RIGHT_CLICK_AIR", "amount Steve 0 0", "click Steve 15"));
    }

    @Test
    void theVoucherItemFallsBackToPaperAndFillsPlaceholders() throws Exception {
        // Opening the overview builds every item, so the invalid head and the invalid material
        // each log and fall back to paper.
        List<String> out = run("cmd Steve iv");
        assertTrue(out.contains("[SEVERE] This head is not valid, converting to paper..."));
        assertTrue(out.contains("[SEVERE] This material is not valid, converting to paper..."));
        assertEquals("DIAMOND x1 \"Three\"", server.player("Steve").openInventory.getItem(10).toString());
        assertEquals("PAPER x1 \"Head\"", server.player("Steve").openInventory.getItem(15).toString());
        assertEquals("PAPER x1 \"Odd\"", server.player("Steve").openInventory.getItem(16).toString());
        // In the odd voucher's item section, the material button at slot 19 is plain paper.
        run("click Steve 16", "click Steve 18");
        assertEquals("IV » odd » item", server.player("Steve").openInventory.getTitle());
        assertEquals("PAPER x1", server.player("Steve").openInventory.getItem(19).toString());

        // Given before PlaceholderAPI is installed, the lore keeps %player_name% raw; given after,
        // it holds the holder's name.
        give("Steve", 9, 0, 1);
        run("install PlaceholderAPI");
        give("Steve", 9, 1, 1);
        assertEquals("PAPER x1 \"§aPlain\" [§7for %player_name%] (enchanted, HIDE_ENCHANTS)", slot("Steve", 0).toString());
        assertEquals("PAPER x1 \"§aPlain\" [§7for Steve] (enchanted, HIDE_ENCHANTS)", slot("Steve", 1).toString());
    }
}
