/*
 * Lists every stored voucher as a clickable item and lets a player delete, copy or edit one, or
 * create a new one through an anvil name prompt. Each change writes the vouchers config, saves it,
 * calls instance.reload() and then shows a freshly built EditorOverviewGui, so the new screen
 * reads the updated voucher list instead of patching this one. Editing hands the chosen Voucher to
 * EditorVoucherEditor, whose Return button builds this overview again.
 */
package com.velvatec.infinitevouchers.gui;

import com.velvatec.infinitecore.compatibility.CompatibleMaterial;
import com.velvatec.infinitecore.compatibility.CompatibleSound;
import com.velvatec.infinitecore.gui.Gui;
import com.velvatec.infinitecore.gui.GuiUtils;
import com.velvatec.infinitecore.utils.TextUtils;
import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.utils.AbstractAnvilGUI;
import com.velvatec.infinitevouchers.vouchers.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Six-row overview that lists the vouchers from slot 18 onward, around an Add button at 49, with an
 * info item at 4.
 */
public class EditorOverviewGui extends Gui {

    /**
     * Plugin instance that owns the vouchers config, the voucher list and the GUI manager; every
     * button reads and writes through it.
     */
    private final InfiniteVouchers instance;
    /**
     * Viewer this overview was built for; the handlers reopen screens for this player.
     */
    private final Player player;

    public EditorOverviewGui(Player player, InfiniteVouchers instance) {
        super(6);
        this.player = player;
        this.instance = instance;
        // Slots that constructGui gives no button or item show the black glass border.
        setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE));
        setTitle("IV » Editor Overview");
        // The layout is built once here and never refreshed in place, so any change has to show a
        // new instance.
        constructGui();
    }

    private void constructGui() {
        // Starts at 17 because of the pre-increment, so the first voucher lands at 18, the first
        // slot of the third row. Slot 49 is skipped for the Add button, and the 54-slot inventory
        // holds 35 vouchers; later ones are not listed.
        int slot = 17;

        for (Voucher voucher : instance.getVoucherList()) {
            slot++;
            if (slot == 49) slot++;
            if (slot > 53) break;
            // Each button shows the voucher's own item, with its display name and lore passed
            // through formatText; the lambda captures this voucher, so the handler acts on the
            // entry it was built from.
            setButton(slot, GuiUtils.createButtonItem(voucher.getItem(), TextUtils.formatText(voucher.getItem().getItemMeta().getDisplayName()), TextUtils.formatText(voucher.getItem().getItemMeta().getLore())), event -> {
                // A DROP click, the Q key named in the info item at slot 4, deletes the voucher.
                if (event.clickType == ClickType.DROP) {

                    // remove the voucher from the config
                    instance.getVouchersConfig().set("vouchers." + voucher.getName(), null);
                    // Saving and reloading before the new overview is constructed lets its loop
                    // read a voucher list that no longer holds the deleted entry.
                    instance.getVouchersConfig().save();
                    instance.reload();

                    // reopen the gui
                    player.closeInventory();
                    // Because this is built after the reload, the deleted voucher is gone and
                    // every later voucher moves back one slot.
                    instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));

                } else if (event.clickType == ClickType.MIDDLE) {
                    // give vouchers to player
                    ItemStack newVoucher = new Voucher(voucher.getName(), instance).getItem();
                    // A new Voucher is built from the name on each middle click, so each click
                    // gives the clicking player another copy instead of the displayed stack.
                    event.player.getInventory().addItem(newVoucher);
                } else {
                    // Any other click type opens the editor for this voucher.
                    instance.getGuiManager().showGUI(player, new EditorVoucherEditor(instance, player, voucher));
                }
            });
        }


        // The voucher loop skips slot 49, so no voucher button is written over this one.
        setButton(49, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD, TextUtils.formatText("&aAdd Voucher")), event -> {
            // The callback runs for anvil clicks, and only a click on the OUTPUT slot creates a
            // voucher.
            AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
                if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
                    player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1F, 1F);

                    // The config writes run in a task on the server scheduler; when the name check
                    // fails the task returns early and nothing is saved, but the close and reopen
                    // below still happen.
                    Bukkit.getServer().getScheduler().runTask(instance, () -> {
                        // The typed name becomes a config path segment unchanged, so a name that is
                        // taken, or that holds a dot (which would add nesting), adds nothing.
                        if (anvilEvent.getName().contains(".") || instance.getVoucherList().stream().anyMatch(voucher -> voucher.getName().equals(anvilEvent.getName()))) return;
                        // Writes the default voucher under the typed name; for the name vip the
                        // keys become vouchers.vip.item.material = PAPER, vouchers.vip.item.name =
                        // &6&lvip, and so on.
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".item.material", "PAPER");
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".item.data", 0);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".item.glow", true);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".item.name", "&6&l" + anvilEvent.getName());
                        // Lists are read and appended to; for a new name they start empty.
                        List<String> itemLore = instance.getVouchersConfig().getStringList("vouchers." + anvilEvent.getName() + ".item.lore");
                        itemLore.add("&8Item Lore");
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".item.lore", itemLore);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".message.enabled", true);
                        List<String> messageLines = instance.getVouchersConfig().getStringList("vouchers." + anvilEvent.getName() + ".message.message");
                        messageLines.add("&8[&eInfiniteVouchers&8] &7You have successfully redeemed your voucher!");
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".message.message", messageLines);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".sound.enabled", true);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".sound.name", "ENTITY_PLAYER_LEVELUP");
                        List<String> commands = instance.getVouchersConfig().getStringList("vouchers." + anvilEvent.getName() + ".commands");
                        commands.add("give %player% diamond 1");
                        // Two starter commands keep the %player% placeholder as literal text, and
                        // the second has the [delay-5] prefix exactly as written.
                        commands.add("[delay-5] give %player% diamond 1");
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".commands", commands);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".broadcast.enabled", true);
                        List<String> broadcastLines = instance.getVouchersConfig().getStringList("vouchers." + anvilEvent.getName() + ".broadcast.message");
                        // The blank entries before and after frame the broadcast line.
                        broadcastLines.add("");
                        broadcastLines.add("&8[&eInfiniteVouchers&8] &e%player%&7 has opened a &e" + anvilEvent.getName() + "&7 voucher!");
                        broadcastLines.add("");
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".broadcast.message", broadcastLines);
                        // The amount 5 is stored, but the requirement starts disabled, as do
                        // confirm and permission below.
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".required.amount", 5);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".required.enabled", false);
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".confirm", false);
                        // The permission node comes from the name, so vip gives
                        // infinite.vouchers.vip.
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".permission.permission", "infinite.vouchers." + anvilEvent.getName());
                        instance.getVouchersConfig().set("vouchers." + anvilEvent.getName() + ".permission.enabled", false);

                        // save the voucher to the config
                        instance.getVouchersConfig().save();
                        // Reloading after the save puts the new voucher into getVoucherList for
                        // the overview that is reopened below.
                        instance.reload();
                    });

                    // Closes the anvil at once; the overview comes back one tick later through
                    // runTaskLater.
                    player.closeInventory();
                    // Set a task to open the new gui after a delay of 1 tick
                    Bukkit.getServer().getScheduler().runTaskLater(instance, () -> {
                        instance.getGuiManager().showGUI(player, new EditorOverviewGui(player, instance));
                    }, 1L);
                }
                // These flags are set on every anvil click, not only on OUTPUT.
                anvilEvent.setWillClose(true);
                anvilEvent.setWillDestroy(true);
            });

            ItemStack nameTag = new ItemStack(Material.NAME_TAG);
            ItemMeta nameTagMeta = nameTag.getItemMeta();
            nameTagMeta.setDisplayName("Voucher Name");
            nameTag.setItemMeta(nameTagMeta);
            // The renamed name tag goes in the left input so the anvil has an item to rename; the
            // text typed over Voucher Name comes back as anvilEvent.getName().
            anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, nameTag);

            // The anvil opens only after its input item has been set.
            anvilGui.open();
        });

        // Info item for slot 4; its three hints, Q, middle click and plain click, match the DROP,
        // MIDDLE and fallback branches of the voucher buttons.
        ItemStack item = new ItemStack(CompatibleMaterial.PAINTING.getMaterial());
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(TextUtils.formatText("&eInformation"));
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(TextUtils.formatText("&ePress Q &7to delete a"));
        lore.add(TextUtils.formatText("&7voucher."));
        lore.add(TextUtils.formatText("&eClick with MMB &7to get"));
        lore.add(TextUtils.formatText("&7the voucher."));
        lore.add(TextUtils.formatText("&eClick &7to edit the"));
        lore.add(TextUtils.formatText("&7voucher."));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        setItem(4, item);
    }
}
