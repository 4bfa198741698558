/*
 * Lists every loaded voucher in a paged editor menu and lets the player delete one, take a copy or
 * edit it, depending on how they click. constructGui lays the vouchers out page by page and
 * attaches the pagination builder, whose CUSTOM_1 button asks for a name in chat and writes a full
 * default voucher section. A delete or an add goes through the same sequence: edit the vouchers
 * config, save it, reload the plugin, then open a fresh EditorOverviewGui so the list is rebuilt
 * from the reloaded vouchers. The constructor opens the menu right away, so creating an instance
 * is how this screen is shown.
 */
package com.velvatec.infinitevouchers.gui;

import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.core.guis.ZMenu;
import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;
import com.velvatec.infinitevouchers.core.guis.pagination.ZPaginationButtonBuilder;
import com.velvatec.infinitevouchers.core.utils.ChatPromptUtils;
import com.velvatec.infinitevouchers.core.utils.ChatUtils;
import com.velvatec.infinitevouchers.core.utils.CompatibleSound;
import com.velvatec.infinitevouchers.core.utils.GuiUtils;
import com.velvatec.infinitevouchers.core.utils.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;
import com.velvatec.infinitevouchers.vouchers.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EditorOverviewGui {
    private final InfiniteVouchers instance;
    private final Player player;

    public EditorOverviewGui(Player player, InfiniteVouchers instance) {
        this.player = player;
        this.instance = instance;

        player.openInventory(constructGui());
    }

    /**
     * Builds a five-row menu, so each page has slots 0 to 44. Row 0 holds the information item at
     * slot 4, and vouchers fill slots 9 to 44, which gives 36 per page.
     */
    private Inventory constructGui() {
        ZMenu gui = instance.getGuiManager().create("IV » Editor Overview", 5);
        gui.setPaginationButtonBuilder(getPaginationButtonBuilder(instance, player));

        // slot and page together place each voucher. For example, with 40 vouchers the first 36 go
        // on page 0 in slots 9 to 44. Then slot reaches 45, wraps to 9 on page 1, and the last 4
        // land in slots 9 to 12.
        int slot = 9, page = 0;
        for (Voucher voucher : instance.getVoucherList()) {

            // The button shows the voucher item built with no player, with its display name and
            // lore copied over. A missing lore becomes an empty list, so null is not passed to the
            // builder's lore.
            gui.setButton(page, slot, new ZButton(new ItemBuilder(voucher.getItem(null))
                    .name(voucher.getItem(null).getItemMeta().getDisplayName())
                    .lore(voucher.getItem(null).getItemMeta().getLore() != null
                            ? voucher.getItem(null).getItemMeta().getLore()
                            : new ArrayList<>())
                    .build())
                        .withListener(inventoryClickEvent -> {
                            // Pressing Q on the button gives a DROP click, which deletes the
                            // voucher: setting its section to null removes the whole key from the
                            // config.
                            if (inventoryClickEvent.getClick() == ClickType.DROP) {
                                instance.getVouchersConfig().set("vouchers." + voucher.getName(), null);

                                // Saving and then reloading makes getVoucherList reflect the
                                // deletion before the overview is rebuilt below.
                                instance.saveVoucherConfig();
                                instance.reload();

                                player.closeInventory();
                                new EditorOverviewGui(player, instance);
                            } else if (inventoryClickEvent.getClick() == ClickType.MIDDLE) {
                                // A middle click builds a new Voucher from the name and asks it
                                // for an item made for this player, then puts that item into the
                                // clicker's inventory. Nothing in the config changes.
                                ItemStack item = new Voucher(voucher.getName(), instance).getItem(player);
                                inventoryClickEvent.getWhoClicked().getInventory().addItem(item);
                            } else {
                                // Any other click type opens the per-voucher editor, whose
                                // inventory replaces this one.
                                new EditorVoucherEditor(instance, player, voucher);
                            }
                        }));

            // The pre-increment checks the slot the next voucher would take; 45 is one past the
            // last slot of a five-row page.
            if (++slot == 45) {
                slot = 9;
                page++;

                // Each later page gets its background here, at the moment it is started; page 0 is
                // filled after the loop.
                GuiUtils.fillBackground(gui, page, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
            }
        }

        ItemStack item = new ItemStack(XMaterial.PAINTING.parseItem());
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(ChatUtils.color("&eInformation"));

        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(ChatUtils.color("&ePress Q &7to delete a"));
        lore.add(ChatUtils.color("&7voucher."));
        lore.add(ChatUtils.color("&eClick with MMB &7to get"));
        lore.add(ChatUtils.color("&7the voucher."));
        lore.add(ChatUtils.color("&eClick &7to edit the"));
        lore.add(ChatUtils.color("&7voucher."));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);

        // No listener is attached, so this item only carries the help text.
        gui.setButton(4, new ZButton(item));

        GuiUtils.fillBackground(gui, 0, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
        return gui.getInventory();
    }

    /**
     * Returns a callback that receives a button type and the paged menu and builds the control for
     * that position. The page buttons read the current page, so their labels follow the page being
     * viewed.
     */
    public ZPaginationButtonBuilder getPaginationButtonBuilder(InfiniteVouchers instance, Player player) {
        return (type, inventory) -> {
            switch (type) {
                case CLOSE_BUTTON: {
                    return new ZButton(new ItemBuilder(Material.REDSTONE)
                            .name("&c&lClose menu")
                            .build())
                            .withListener(event -> event.getWhoClicked().closeInventory());
                }

                case PREV_BUTTON: {
                    // Page indexes start at zero, so the one-based number of the previous page
                    // equals getCurrentPage. On index 2, shown as page 3, the lore says page 2.
                    if (inventory.getCurrentPage() > 0) {
                        return new ZButton(new ItemBuilder(Material.ARROW)
                                .name("&a&l← Previous Page")
                                .lore("&aClick to move back to", "&apage " + inventory.getCurrentPage() + ".")
                                .build())
                                .withListener(event -> {
                                    event.setCancelled(true);
                                    inventory.previousPage(event.getWhoClicked());
                                });
                    }

                    // On page 0 a plain pane takes this spot, so the first page has no back
                    // button.
                    return new ZButton(new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem()).name(" ").build());
                }

                case CURRENT_BUTTON: {
                    return new ZButton(new ItemBuilder(Material.NAME_TAG)
                            .name("&7&lPage " + (inventory.getCurrentPage() + 1) + " of " + inventory.getMaxPage())
                            .lore("&7You are currently viewing",
                                    "&7page " + (inventory.getCurrentPage() + 1) + ".")
                            .build())
                            .withListener(event -> event.setCancelled(true));
                }

                case NEXT_BUTTON: {
                    // Next is offered only below the last index, which is getMaxPage minus 1. On
                    // index 0 of 3 pages the lore says page 2, because adding 2 turns the next
                    // index into a one-based number.
                    if (inventory.getCurrentPage() < inventory.getMaxPage() - 1) {
                        return new ZButton(new ItemBuilder(Material.ARROW)
                                .name("&a&lNext Page →")
                                .lore("&aClick to move forward to",
                                        "&apage " + (inventory.getCurrentPage() + 2) + ".")
                                .build())
                                .withListener(event -> {
                                    event.setCancelled(true);
                                    inventory.nextPage(event.getWhoClicked());
                                });
                    }

                    return new ZButton(new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem()).name(" ").build());
                }

                case CUSTOM_1: {
                    return new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem()).name("&aAdd Voucher").build())
                        .withListener(inventoryClickEvent -> {
                                // The typed chat message becomes the voucher key as it stands, so
                                // a name with a dot, which would nest config sections, is refused
                                // like a name that is taken.
                                ChatPromptUtils.showPrompt(instance, player, "&c&lEnter voucher name.", chatConfirmEvent -> {
                                    // The sound confirms the reply was received, before any check
                                    // on the name runs.
                                    player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0f, 1.0f);

                                    // runTask puts the name check, the config writes and the menu
                                    // opening on the main server thread, where Bukkit inventory
                                    // calls belong.
                                    Bukkit.getServer().getScheduler().runTask(instance, () -> {
                                        // The taken-name test uses equals, so it is exact and
                                        // case-sensitive. A rejected name writes nothing and just
                                        // reopens the overview.
                                        if (chatConfirmEvent.getMessage().contains(".") || instance.getVoucherList().stream().anyMatch(voucher -> voucher.getName().equals(chatConfirmEvent.getMessage()))) {
                                            new EditorOverviewGui(player, instance);
                                            return;
                                        }
                                        // Each set below fills one path of the new voucher's
                                        // section with a working default, starting with a glowing
                                        // paper item named after the voucher in gold bold.
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".item.material", "PAPER");
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".item.data", 0);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".item.glow", true);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".item.name", "&6&l" + chatConfirmEvent.getMessage());
                                        // Lists are read and then appended to; for a new name
                                        // they start empty.
                                        List<String> itemLore = instance.getVouchersConfig().getStringList("vouchers." + chatConfirmEvent.getMessage() + ".item.lore");
                                        itemLore.add("&8Item Lore");
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".item.lore", itemLore);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".message.enabled", true);
                                        List<String> messageLines = instance.getVouchersConfig().getStringList("vouchers." + chatConfirmEvent.getMessage() + ".message.message");
                                        messageLines.add("&8[&eInfiniteVouchers&8] &7You have successfully redeemed your voucher!");
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".message.message", messageLines);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".sound.enabled", true);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".sound.name", "ENTITY_PLAYER_LEVELUP");
                                        List<String> commands = instance.getVouchersConfig().getStringList("vouchers." + chatConfirmEvent.getMessage() + ".commands");
                                        // Both commands use the %player% placeholder; the second
                                        // carries a [delay-5] prefix, which is stored as text in
                                        // the config.
                                        commands.add("give %player% diamond 1");
                                        commands.add("[delay-5] give %player% diamond 1");
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".commands", commands);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".broadcast.enabled", true);
                                        List<String> broadcastLines = instance.getVouchersConfig().getStringList("vouchers." + chatConfirmEvent.getMessage() + ".broadcast.message");
                                        broadcastLines.add("");
                                        broadcastLines.add("&8[&eInfiniteVouchers&8] &e%player%&7 has opened a &e" + chatConfirmEvent.getMessage() + "&7 voucher!");
                                        broadcastLines.add("");
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".broadcast.message", broadcastLines);

                                        // The required amount is stored as 5 but its check starts
                                        // disabled, and confirmation starts off.
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".required.amount", 5);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".required.enabled", false);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".confirm", false);

                                        // The permission node is built from the name, so the name
                                        // gold gives infinite.vouchers.gold. With enabled set to
                                        // false the permission starts switched off.
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".permission.permission", "infinite.vouchers." + chatConfirmEvent.getMessage());
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".permission.needed", true);
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".permission.enabled", false);

                                        // The world whitelist starts disabled and holds two
                                        // example entries in place of real world names.
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".whitelist.enabled", false);
                                        List<String> whitelistWorlds = instance.getVouchersConfig().getStringList("vouchers." + chatConfirmEvent.getMessage() + ".whitelist.world");
                                        whitelistWorlds.add("example_1");
                                        whitelistWorlds.add("example_2");
                                        instance.getVouchersConfig().set("vouchers." + chatConfirmEvent.getMessage() + ".whitelist.world", whitelistWorlds);

                                        // Saving before the reload makes the new voucher appear in
                                        // getVoucherList when the overview is rebuilt.
                                        instance.saveVoucherConfig();
                                        instance.reload();

                                        player.closeInventory();
                                        // The overview is reopened through runTaskLater one tick
                                        // after the close, not in the same tick.
                                        Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorOverviewGui(player, instance), 1L);
                                    });
                                });
                            });
                }
                // Any other button type gets a blank pane.
                default: {
                    return new ZButton(new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE.parseItem()).name(" ").build());
                }
            }
        };
    }
}
