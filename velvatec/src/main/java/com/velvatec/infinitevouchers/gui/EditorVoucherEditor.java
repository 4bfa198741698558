/*
 * Shows one voucher's settings as buttons: seven open EditorSettingEditor for one section each,
 * one flips the voucher's confirm flag, and one goes back to EditorOverviewGui. The confirm toggle
 * reads and writes vouchers.<name>.confirm directly, then saves, reloads and opens a fresh copy of
 * this menu so its lore shows the new value.
 */
package com.velvatec.infinitevouchers.gui;

import com.velvatec.infinitecore.compatibility.CompatibleMaterial;
import com.velvatec.infinitecore.gui.Gui;
import com.velvatec.infinitecore.gui.GuiUtils;
import com.velvatec.infinitecore.utils.TextUtils;
import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.vouchers.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Per-voucher menu that sends each section to EditorSettingEditor by key name, toggles the confirm flag in
 * place, and goes back to the overview.
 */
public class EditorVoucherEditor extends Gui {

    private final InfiniteVouchers instance;
    private final Player player;
    /**
     * The voucher being edited; it goes to each EditorSettingEditor and to the rebuilt copy of
     * this menu.
     */
    private final Voucher voucher;

    public EditorVoucherEditor(InfiniteVouchers instance, Player player, Voucher voucher) {
        super(6);
        this.instance = instance;
        this.player = player;
        this.voucher = voucher;
        // Slots without a button or item show the black glass border.
        setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE));
        setTitle("IV » Voucher Editor");
        constructGui(voucher);
    }

    /**
     * The parameter is the same Voucher the constructor stored in the field, so either can be used
     * here.
     */
    private void constructGui(Voucher voucher) {

        // The section keys are passed in mixed case ("item", "Broadcast", "Message"); EditorSettingEditor gets
        // them exactly as written.
        setButton(18, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&eItem Configuration")), event -> {
            instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item"));
        });
        setButton(19, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&eBroadcast Configuration")), event -> {
            instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "Broadcast"));
        });
        setButton(20, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&eMessage Configuration")), event -> {
            instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "Message"));
        });
        setButton(21, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&eCommand Configuration")), event -> {
            instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "command"));
        });
        setButton(22, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&eSound Configuration")), event -> {
            instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "sound"));
        });
        setButton(23, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&eRequired Configuration")), event -> {
            instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "required"));
        });
        setButton(24, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&ePermission Configuration")), event -> {
            instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "permission"));
        });
        // The lore is filled from the config when the menu is built, so a voucher with confirm
        // false shows Confirm: false, and it changes only when a new copy of this menu is built.
        setButton(25, GuiUtils.createButtonItem(CompatibleMaterial.REDSTONE_TORCH, TextUtils.formatText("&eConfirm"), TextUtils.formatText("&7Confirm:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".confirm"))))), event -> {
            // getBoolean returns false for a missing key, so a voucher with no confirm entry
            // becomes true on the first click.
            if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".confirm")) {
                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".confirm", false);
            } else {
                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".confirm", true);
            }
            // Saving and reloading before the reopen lets the rebuilt menu's lore read the flipped
            // value.
            instance.getVouchersConfig().save();
            instance.reload();
            // Closes now and opens a new editor one tick later, reusing the same Voucher object.
            player.closeInventory();
            // Set a task to open the new gui after a delay of 1 tick
            Bukkit.getServer().getScheduler().runTaskLater(instance, () -> {
                instance.getGuiManager().showGUI(player, new EditorVoucherEditor(instance, player, voucher));
            }, 1L);
        });
        // Slot 49, the centre of the bottom row, returns to a newly built overview.
        setButton(49, GuiUtils.createButtonItem(CompatibleMaterial.OAK_DOOR, TextUtils.formatText("&cReturn")), event -> {
            player.closeInventory();
            instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
        });
        // Info item for slot 4, with a plain hint that a click opens the specific options.
        ItemStack item = new ItemStack(CompatibleMaterial.PAINTING.getMaterial());
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(TextUtils.formatText("&eInformation"));
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(TextUtils.formatText("&eClick &7to edit the"));
        lore.add(TextUtils.formatText("&7specific options."));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        setItem(4, item);
    }
}
