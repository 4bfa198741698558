/*
 * Turns one section of a voucher's stored config into a clickable chest menu and opens it for one
 * player. The constructor stores its four fields and then calls constructGui, which branches on
 * the setting string. Section buttons go in slots 18 and up, list sections add an emerald at 48,
 * the return door sits at 49 and an information painting at 4. Redstone torches flip a stored
 * boolean; paper and material buttons open a chat prompt whose reply replaces a value; list
 * sections show one paper per stored line, which a Q press deletes. A setting that matches no
 * branch still gets the door, the painting and the background.
 */
package com.velvatec.infinitevouchers.gui;

import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.core.guis.ZMenu;
import com.velvatec.infinitevouchers.core.guis.buttons.ZButton;
import com.velvatec.infinitevouchers.core.utils.ChatPromptUtils;
import com.velvatec.infinitevouchers.core.utils.ChatUtils;
import com.velvatec.infinitevouchers.core.utils.CompatibleSound;
import com.velvatec.infinitevouchers.core.utils.GuiUtils;
import com.velvatec.infinitevouchers.core.utils.NumberUtils;
import com.velvatec.infinitevouchers.core.utils.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;
import com.velvatec.infinitevouchers.vouchers.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Chest editor for one section of a voucher's config, chosen by the setting string. Every change
 * is written to the vouchers config, saved and followed by a plugin reload, and then a fresh
 * EditorSettingEditor is built, so the menu always redraws from the stored values.
 */
public class EditorSettingEditor {

    /**
     * Plugin handle that constructGui reads for the gui manager, the vouchers config, saving and
     * reloading, so it must be assigned before constructGui runs.
     */
    private final InfiniteVouchers instance;
    /**
     * Player whose inventory is opened and closed here, and whom every prompt and pling sound in
     * the listeners targets.
     */
    private final Player player;
    /**
     * constructGui takes voucher and setting as parameters that shadow these two fields, so the
     * listeners capture the parameters; the constructor passes the same values to both.
     */
    private final Voucher voucher;
    private final String setting;

    /**
     * Opening the menu is a side effect of construction, so callers create an instance and keep no
     * reference, and every listener below reopens the menu just by constructing a new editor.
     */
    public EditorSettingEditor(Player player, InfiniteVouchers instance, Voucher voucher, String setting) {
        this.instance = instance;
        this.player = player;
        this.voucher = voucher;
        this.setting = setting;
        // Runs last because constructGui reads the instance and player fields assigned just above.
        player.openInventory(constructGui(voucher, setting));
    }

    public Inventory constructGui(Voucher voucher, String setting) {
        // The title joins the voucher name and the setting with underscores shown as spaces, so
        // setting whitelist_world on a voucher named vip gives "IV » vip » whitelist world".
        ZMenu gui = instance.getGuiManager().create("IV » " + voucher.getName() + " » " + setting.replace("_", " "), 6);
        gui.setAutomaticPaginationEnabled(false);
        // Permission section: slot 18 is named after the stored node and edits it by chat, and
        // slot 19 flips permission.enabled.
        if (setting.equals("permission")) {
            gui.setButton(18, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name("&e" + instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".permission.permission")).build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter permission. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        // The prompt result comes off the main thread, so the change is handed to
                        // the server thread through runTask, and the reopen runs one tick after it.
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            // Any casing of exit cancels, so the literal word can never be stored
                            // this way; either way the inventory is closed and the menu reopened
                            // below.
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit")) {
                                // The reply is stored exactly as typed, with no check on its form.
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".permission.permission", chatConfirmEvent.getMessage());
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "permission"), 1L);
                        });
                    }))
            );
            // The lore prints the flag as true or false; a missing key with no default reads as
            // false, as with every getBoolean call in this class.
            gui.setButton(19, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem()).name("&ePermission").lore("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".permission.enabled")))).build())
                    .withListener(inventoryClickEvent -> {
                        // The flag is read again at click time instead of reusing the value drawn
                        // into the lore, so the toggle always inverts what is stored now; a
                        // missing key is read as false and so becomes true on the first click.
                        if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".permission.enabled")) {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".permission.enabled", false);
                        } else {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".permission.enabled", true);
                        }
                        instance.saveVoucherConfig();
                        // The inventory is closed right away, but the new editor opens one tick
                        // later through runTaskLater.
                        instance.reload();
                        player.closeInventory();
                        Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "permission"), 1L);
                    })
            );
        } else if (setting.equals("whitelist_world")) {
            // World whitelist section: the toggle at slot 18 flips whitelist.enabled, and the
            // stored worlds follow it from slot 19.
            gui.setButton(18, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem()).name("&eWhitelist world").lore("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".whitelist.enabled")))).build())
                    .withListener(inventoryClickEvent -> {
                        if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".whitelist.enabled")) {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".whitelist.enabled", false);
                        } else {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".whitelist.enabled", true);
                        }
                        instance.saveVoucherConfig();
                        instance.reload();
                        player.closeInventory();
                        Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "whitelist_world"), 1L);
                    })
            );
            // The counter starts at the toggle's slot and is raised at the top of the loop, so the
            // first world lands in 19, the second in 20, and so on.
            int slot = 18;
            for (String lines : instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".whitelist.world")) {
                slot++;
                // Each world is a paper named after its stored line; the listener ignores every
                // click type except DROP, which is the Q key.
                gui.setButton(slot, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name(lines).build())
                        .withListener(inventoryClickEvent -> {
                            if (inventoryClickEvent.getClick() == ClickType.DROP) {
                                // A fresh list is read from config at click time, not the one
                                // iterated above, which was read when the menu was built.
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".whitelist.world");
                                // The line is recovered from the clicked item's display name with
                                // § turned back into &, so it compares against the config text;
                                // List.remove drops only the first equal entry, so duplicate lines
                                // go one Q press at a time.
                                list.remove(inventoryClickEvent.getCurrentItem().getItemMeta().getDisplayName().replace("§", "&"));
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".whitelist.world", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                                player.closeInventory();
                                // Reopens in the same tick, unlike the toggles, which wait one
                                // tick.
                                new EditorSettingEditor(player, instance, voucher, setting);
                            }
                        })
                );
            }
            // The emerald opens a chat prompt, and the reply becomes a new entry at the end of the
            // world list.
            gui.setButton(48, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem()).name("&aAdd a world to whitelist").build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter world to whitelist. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            // The reply is appended as typed, so the new world appears in the slot
                            // after the last one on the next redraw.
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit")) {
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".whitelist.world");
                                list.add(chatConfirmEvent.getMessage());
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".whitelist.world", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            // The inventory is closed and the menu reopened inside the same
                            // runTask, whether the reply was a world or exit.
                            new EditorSettingEditor(player, instance, voucher, setting);
                        });
                    }))
            );
        } else if (setting.equals("required")) {
            // Required section: slot 18 is named after required.amount, which reads as 0 when
            // missing, and slot 19 flips required.enabled.
            gui.setButton(18, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name("&e" + instance.getVouchersConfig().getInt("vouchers." + voucher.getName() + ".required.amount")).build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter required item. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            // An amount is stored only when the reply is not exit and tryParseInt
                            // returns true; any other reply just reopens the menu unchanged.
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit") && NumberUtils.tryParseInt(chatConfirmEvent.getMessage())) {
                                // Integer.valueOf stores the reply as a number, so a reply of 64
                                // is written as the integer 64 rather than the text "64".
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".required.amount", Integer.valueOf(chatConfirmEvent.getMessage()));
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "required"), 1L);
                        });
                    }))
            );
            // Same toggle pattern as the permission section, applied to required.enabled.
            gui.setButton(19, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem()).name("&eRequired Amount").lore("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".required.enabled")))).build())
                    .withListener(inventoryClickEvent -> {
                        if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".required.enabled")) {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".required.enabled", false);
                        } else {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".required.enabled", true);
                        }
                        instance.saveVoucherConfig();
                        instance.reload();
                        player.closeInventory();
                        Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "required"), 1L);
                    })
            );
        } else if (setting.equals("sound")) {
            // Sound section: slot 18 shows and edits sound.name as free text, and slot 19 flips
            // sound.enabled.
            gui.setButton(18, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name("&e" + instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".sound.name")).build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter sound name. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit")) {
                                // The sound name is stored as typed; nothing here checks it
                                // against CompatibleSound or the server's sounds.
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".sound.name", chatConfirmEvent.getMessage());
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "sound"), 1L);
                        });
                    }))
            );
            // Same toggle pattern as above, applied to sound.enabled.
            gui.setButton(19, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem()).name("&eSound").lore("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".sound.enabled")))).build())
                    .withListener(inventoryClickEvent -> {
                        if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".sound.enabled")) {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".sound.enabled", false);
                        } else {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".sound.enabled", true);
                        }
                        instance.saveVoucherConfig();
                        instance.reload();
                        player.closeInventory();
                        Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "sound"), 1L);
                    })
            );
        } else if (setting.equalsIgnoreCase("broadcast") || setting.equalsIgnoreCase("message")) {

            // Broadcast and message share one layout. The branch matches either casing, and the
            // config paths use setting.toLowerCase(), so Message and message both edit
            // message.enabled and message.message. The toggle's name adds an s, giving e.g.
            // broadcasts.
            gui.setButton(18, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem()).name("&e" + setting + "s").lore("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled")))).build())
                    .withListener(inventoryClickEvent -> {
                        if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled")) {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled", false);
                        } else {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled", true);
                        }
                        instance.saveVoucherConfig();
                        instance.reload();
                        player.closeInventory();
                        // This toggle reopens with the setting string as passed, keeping its
                        // original casing for the title and the add button.
                        Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, setting), 1L);
                    })
            );

            // As in the world list, the first stored line lands in slot 19, next to the toggle in
            // slot 18.
            int slot = 18;
            for (String lines : instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message")) {
                slot++;
                gui.setButton(slot, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name(lines).build())
                        .withListener(inventoryClickEvent -> {
                            if (inventoryClickEvent.getClick() == ClickType.DROP) {
                                // Re-reads the list at click time under the lowercased path, the
                                // same path the loop above read from.
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message");
                                // Matches the stored line by display name with § turned back into
                                // &; only the first equal line is removed.
                                list.remove(inventoryClickEvent.getCurrentItem().getItemMeta().getDisplayName().replace("§", "&"));
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                                player.closeInventory();
                                new EditorSettingEditor(player, instance, voucher, setting);
                            }
                        })
                );
            }
            // The add button is named after the setting, so it reads "Add broadcast" or "Add
            // message".
            gui.setButton(48, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem()).name("&aAdd " + setting).build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter message. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            // A non-exit reply is appended as one new line at the end of the list.
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit")) {
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message");
                                list.add(chatConfirmEvent.getMessage());
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            new EditorSettingEditor(player, instance, voucher, setting);
                        });
                    }))
            );
        } else if (setting.equalsIgnoreCase("command")) {
            // The command list has no toggle, so the counter starts one lower and the first
            // command takes slot 18. Commands are stored under the plural key commands.
            int slot = 17;
            for (String lines : instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".commands")) {
                slot++;
                gui.setButton(slot, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name(lines).build())
                        .withListener(inventoryClickEvent -> {
                            if (inventoryClickEvent.getClick() == ClickType.DROP) {
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".commands");
                                // Same removal by display name as the other lists; one Q press
                                // removes one matching command.
                                list.remove(inventoryClickEvent.getCurrentItem().getItemMeta().getDisplayName().replace("§", "&"));
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".commands", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                                player.closeInventory();
                                new EditorSettingEditor(player, instance, voucher, "command");
                            }
                        })
                );
            }
            // The prompt asks for the command without a leading slash, but the reply is stored as
            // typed, and exit still cancels even though this prompt does not mention it.
            gui.setButton(48, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem()).name("&aAdd " + setting).build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&6Enter new command. &7(&4Without &8\"&c/&8\"&7)", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit")) {
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".commands");
                                // The reply is appended after the existing commands, so stored
                                // order follows the order of entry.
                                list.add(chatConfirmEvent.getMessage());
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".commands", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            new EditorSettingEditor(player, instance, voucher, "command");
                        });
                    }))
            );
        } else if (setting.equals("item")) {
            // Item section: slot 18 edits item.name, 19 edits item.material, 20 flips item.glow,
            // and 21 opens the lore sub-page. Slot 18 is named after the raw stored name, with no
            // added colour prefix.
            gui.setButton(18, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name(instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".item.name")).build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter item name. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit")) {
                                // The name is stored as typed, so any & colour codes in the reply
                                // are kept.
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.name", chatConfirmEvent.getMessage());
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            new EditorSettingEditor(player, instance, voucher, "item");
                        });
                    }))
            );
            // The stored material is matched as the voucher item matches it, so a name that is no
            // material shows as paper, as the voucher does.
            gui.setButton(19, new ZButton(new ItemBuilder(XMaterial.matchXMaterial(instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".item.material")).orElse(XMaterial.PAPER).parseItem()).build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter material. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            // A reply that matches no material, such as a typo, changes nothing
                            // and only reopens the menu.
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit") && XMaterial.matchXMaterial(chatConfirmEvent.getMessage()).isPresent()) {
                                // Only a name that is a material is stored, uppercased, so lowercase
                                // input such as "diamond" is stored as "DIAMOND".
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.material", chatConfirmEvent.getMessage().toUpperCase());
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            new EditorSettingEditor(player, instance, voucher, "item");
                        });
                    }))
            );
            // Toggle for item.glow; unlike the other toggles, its key has no .enabled suffix.
            gui.setButton(20, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem()).name("&eGlow").lore("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".item.glow")))).build())
                    .withListener(inventoryClickEvent -> {
                        if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".item.glow")) {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.glow", false);
                        } else {
                            instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.glow", true);
                        }
                        instance.saveVoucherConfig();
                        instance.reload();
                        player.closeInventory();
                        Bukkit.getServer().getScheduler().runTaskLater(instance, () -> new EditorSettingEditor(player, instance, voucher, "item"), 1L);
                    }));
            // Opens the lore sub-page without closing this inventory first and relies on
            // openInventory in the constructor to replace it. The setting string "item » lore" is
            // matched by the branch below and by the return door.
            gui.setButton(21, new ZButton(new ItemBuilder(XMaterial.BOOK.parseItem()).name("&eLore Configuration").build())
                    .withListener(inventoryClickEvent -> new EditorSettingEditor(player, instance, voucher, "item » lore"))
            );
        } else if (setting.equals("item » lore")) {
            // Lore sub-page: like commands, it has no toggle, so the first lore line takes slot
            // 18.
            int slot = 17;
            for (String lines : instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".item.lore")) {
                slot++;
                gui.setButton(slot, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem()).name(lines).build())
                        .withListener(inventoryClickEvent -> {
                            if (inventoryClickEvent.getClick() == ClickType.DROP) {
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".item.lore");
                                // Removes the first lore line equal to the clicked item's name
                                // once § is turned back into &.
                                list.remove(inventoryClickEvent.getCurrentItem().getItemMeta().getDisplayName().replace("§", "&"));
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.lore", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                                player.closeInventory();
                                new EditorSettingEditor(player, instance, voucher, "item » lore");
                            }
                        })
                );
            }
            // Adds one line to the end of item.lore, so lines show in stored order on the next
            // redraw.
            gui.setButton(48, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem()).name("&aAdd line").build())
                    .withListener(inventoryClickEvent -> ChatPromptUtils.showPrompt(instance, player, "&c&lEnter item lore. &7\"&4EXIT&7\" &cto cancel", chatConfirmEvent -> {
                        player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
                        Bukkit.getServer().getScheduler().runTask(instance, () -> {
                            if (!chatConfirmEvent.getMessage().equalsIgnoreCase("exit")) {
                                List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".item.lore");
                                list.add(chatConfirmEvent.getMessage());
                                instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.lore", list);
                                instance.saveVoucherConfig();
                                instance.reload();
                            }
                            player.closeInventory();
                            // Reopens the sub-page itself, not the item page, so several lines can
                            // be added in a row.
                            new EditorSettingEditor(player, instance, voucher, "item » lore");
                        });
                    }))
            );
        }

        // Return goes up one level: the lore sub-page goes back to the item page, and every other
        // setting, including unmatched ones, goes to EditorVoucherEditor.
        if (setting.equals("item » lore")) {
            gui.setButton(49, new ZButton(new ItemBuilder(XMaterial.OAK_DOOR.parseItem()).name("&cReturn").build())
                    .withListener(inventoryClickEvent -> {
                        // The inventory is closed before the next menu is constructed, since that
                        // constructor opens its own inventory.
                        player.closeInventory();
                        new EditorSettingEditor(player, instance, voucher, "item");
                    })
            );
        } else {
            gui.setButton(49, new ZButton(new ItemBuilder(XMaterial.OAK_DOOR.parseItem()).name("&cReturn").build())
                    .withListener(inventoryClickEvent -> {
                        player.closeInventory();
                        new EditorVoucherEditor(instance, player, voucher);
                    })
            );
        }

        // The information painting is built with plain Bukkit calls and placed as a ZButton with
        // no listener attached.
        ItemStack item = new ItemStack(XMaterial.PAINTING.parseItem());
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(ChatUtils.color("&eInformation"));
        List<String> lore = new ArrayList<>();
        // An empty first lore line leaves a gap between the item name and the hints.
        lore.add("");
        lore.add(ChatUtils.color("&eClick &7to edit the"));
        lore.add(ChatUtils.color("&7specific options."));
        // The Q hint is added for message and broadcast in any casing, but for command only in
        // lowercase; the text reads e.g. "a broadcast".
        if (setting.equalsIgnoreCase("message") || setting.equalsIgnoreCase("broadcast") || setting.equals("command")) {
            lore.add(ChatUtils.color("&ePress Q &7to delete"));
            lore.add(ChatUtils.color("&7a " + setting));
        }
        // The lore sub-page gets its own wording, "a lore line", since its setting string is not a
        // plain word.
        if (setting.equals("item » lore")) {
            lore.add(ChatUtils.color("&ePress Q &7to delete"));
            lore.add(ChatUtils.color("&7a lore line"));
        }
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        gui.setButton(4, new ZButton(item));

        // The background fill runs after every button has been set.
        GuiUtils.fillBackground(gui, 0, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
        // Returns the built inventory, which the constructor passes to openInventory.
        return gui.getInventory();
    }
}
