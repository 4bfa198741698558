/*
 * Opens a six-row menu for one voucher, from which each of its config sections can be edited and
 * its confirm flag toggled. The constructor keeps the plugin, player and voucher and opens the
 * menu at once. Section books open EditorSettingEditor, the torch flips the confirm key in the
 * vouchers config, and the door goes back to EditorOverviewGui.
 */
package com.velvatec.infinitevouchers.gui;

import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.core.guis.ZMenu;
import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;
import com.velvatec.infinitevouchers.core.utils.ChatUtils;
import com.velvatec.infinitevouchers.core.utils.GuiUtils;
import com.velvatec.infinitevouchers.core.utils.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;
import com.velvatec.infinitevouchers.vouchers.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Per-voucher menu. Each book opens EditorSettingEditor for one config section, passing the key string exactly
 * as written.
 */
public class EditorVoucherEditor {
    private final InfiniteVouchers instance;
    private final Player player;
    private final Voucher voucher;

    public EditorVoucherEditor(InfiniteVouchers instance, Player player, Voucher voucher) {
        this.instance = instance;
        this.player = player;
        this.voucher = voucher;

        player.openInventory(constructGui(voucher));
    }

    /**
     * Slots 18 to 26 make up the third row of the 54-slot page: eight section books, with the
     * confirm toggle at the end. Slot 4 holds the information item and slot 49 is the middle of
     * the bottom row.
     */
    private Inventory constructGui(Voucher voucher) {
        ZMenu gui = instance.getGuiManager().create("IV » Voucher Editor", 6);
        gui.setAutomaticPaginationEnabled(false);

        // Each listener creates an editor that opens its own inventory over this one; the section
        // string is the only thing that differs between the books.
        gui.setButton(18, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eItem Configuration").build())
            .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "item")));

        gui.setButton(19, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eBroadcast Configuration").build())
                .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "Broadcast")));

        gui.setButton(20, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eMessage Configuration").build())
                .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "Message")));

        gui.setButton(21, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eCommand Configuration").build())
                .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "command")));

        gui.setButton(22, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eSound Configuration").build())
                .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "sound")));

        gui.setButton(23, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eRequired Configuration").build())
            .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "required")));

        gui.setButton(24, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&ePermission Configuration").build())
            .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "permission")));

        gui.setButton(25, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eWorld Configuration").build())
            .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "whitelist_world")));

        // The lore shows the flag as it is stored. getBoolean gives false for a missing key, so a
        // voucher with no confirm entry shows false.
        gui.setButton(26, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem()).name("&eConfirm")
                .lore("&7Confirm:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig()
                    .getBoolean("vouchers." + voucher.getName() + ".confirm"))))
                .build())
            .withListener(inventoryClickEvent -> {
                // The flag is read from the config again when clicked, not from the lore, so the
                // flip uses the stored value even if it changed after the menu was built.
                if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".confirm")) {
                    instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".confirm", false);
                } else {
                    instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".confirm", true);
                }

                // Saving and then reloading sends the change to disk and to the loaded vouchers
                // before the menu is rebuilt.
                instance.saveVoucherConfig();
                instance.reload();

                player.closeInventory();
                // Reopening one tick later rebuilds the lore with the new value. The same Voucher
                // object is passed on, and its name keys every config path read here.
                Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorVoucherEditor(instance, player, voucher), 1L);
            }));

        gui.setButton(49, new ZButton(new ItemBuilder(XMaterial.OAK_DOOR.parseItem()).name("&cReturn").build())
            .withListener(inventoryClickEvent -> {
                player.closeInventory();
                // The overview is rebuilt from getVoucherList, so it shows any reload done in this
                // editor.
                new EditorOverviewGui(player, instance);
            }));

        ItemStack item = new ItemStack(XMaterial.PAINTING.parseItem());
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(ChatUtils.color("&eInformation"));

        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(ChatUtils.color("&eClick &7to edit the"));
        lore.add(ChatUtils.color("&7specific options."));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);

        gui.setButton(4, new ZButton(item));

        GuiUtils.fillBackground(gui, 0, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
        return gui.getInventory();
    }
}
