/*
 * Builds a six-row chest page that edits one part of a voucher's entry in the vouchers config,
 * chosen by the setting string passed in. Each button reads its current value from the config at
 * the moment the page is built. Text and number values are typed into an anvil prompt, true/false
 * values flip on a click, and list values (messages, broadcasts, commands, lore) show one paper
 * per line, with drop-to-remove and an emerald button to add. Each change is set in the config,
 * saved, and followed by a plugin reload, and then a new page for the same setting is opened. A
 * return button leads back to the voucher page, or from lore back to the item page.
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
 * One instance is one page for one player, voucher and setting, and it is never updated after it
 * is built; each edit replaces it with a new instance.
 */
public class EditorSettingEditor extends Gui {
	/**
	 * Plugin object that supplies the vouchers config, the scheduler owner for delayed tasks,
	 * reload(), and the GUI manager used to open pages.
	 */
	private final InfiniteVouchers instance;
	private final Player player;
	/**
	 * Only the voucher's name is used, as the key segment under "vouchers.", so edits always go to
	 * the config, never to this object.
	 */
	private final Voucher voucher;
	/**
	 * Picks the branch in constructGui; "permission", "required", "sound", "item" and "item »
	 * lore" must match exactly, while "message", "broadcast" and "command" are matched ignoring
	 * case.
	 */
	private final String setting;
	
	/**
	 * Builds the whole page here, so a new instance is needed for each refresh; the 6 passed to
	 * Gui has to cover slot 49, the highest slot used below.
	 */
	public EditorSettingEditor(Player player, InfiniteVouchers instance, Voucher voucher, String setting) {
		super(6);
		this.instance = instance;
		this.player = player;
		this.voucher = voucher;
		this.setting = setting;
		setDefaultItem(GuiUtils.getBorderItem(CompatibleMaterial.BLACK_STAINED_GLASS_PANE));
		// The setting goes into the title as given, for example "IV » starter » item » lore" on
		// the lore page.
		setTitle("IV » " + voucher.getName() + " » " + setting);
		constructGui(voucher, setting);
	}
	
	/**
	 * Inside this method the parameters shadow the fields of the same name, so the click lambdas
	 * capture these values. A setting that matches no branch still gets the return button and the
	 * information item, and nothing else.
	 */
	public void constructGui(Voucher voucher, String setting) {
		if (setting.equals("permission")) {
			// Slot 18 shows the stored permission text; clicking it opens an anvil prompt whose
			// result replaces that text.
			setButton(18, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText("&e" + instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".permission.permission"))), event -> {
				// The callback runs for each click in the anvil, but only a click on the output
				// slot commits a value and reopens this page.
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							// Typing "exit" in any case, such as "EXIT" or "Exit", saves nothing,
							// yet the page below still reopens.
							if (!anvilEvent.getName().equalsIgnoreCase("exit")) {
								instance.getVouchersConfig().set("vouchers."  + voucher.getName() + ".permission.permission", anvilEvent.getName());
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						// The page is rebuilt from the config rather than edited in place. The
						// player must get a fresh EditorSettingEditor after the config changes, because values
						// shown on buttons are read only when the page is built.
						player.closeInventory();
						// The reopen waits one tick so closeInventory has taken effect before the
						// new page is shown.
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "permission")), 1);
					}
					// These two calls run for every anvil click, not only the output click, so any
					// click ends the prompt.
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				// The anvil needs an item in its left input to rename; the tag's name tells the
				// player which word cancels.
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
			// Slot 19 shows whether the permission check is on, read as a boolean from
			// "permission.enabled".
			setButton(19, GuiUtils.createButtonItem(CompatibleMaterial.REDSTONE_TORCH, TextUtils.formatText("&ePermission"), TextUtils.formatText("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".permission.enabled"))))), event -> {
				// Flips the stored value: true becomes false and anything else becomes true.
				if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".permission.enabled")) {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".permission.enabled", false);
				} else {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".permission.enabled", true);
				}
				instance.getVouchersConfig().save();
				instance.reload();
				player.closeInventory();
				Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "permission")), 1);
			});
		} else if (setting.equals("required")) {
			// The amount is read with getInt, so the button shows it as a number.
			setButton(18, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText("&e" + instance.getVouchersConfig().getInt("vouchers." + voucher.getName() + ".required.amount"))), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							// The pattern allows an optional minus and one to nine digits, so
							// Integer.valueOf cannot overflow: "999999999" is below 2147483647,
							// while "1e3", "abc" or ten digits are refused.
							if (!anvilEvent.getName().equalsIgnoreCase("exit") && anvilEvent.getName().matches("-?\\d{1,9}")) {
								// The typed text is stored as a number, so "required.amount" holds
								// an integer rather than a string. Other text leaves it unchanged.
								instance.getVouchersConfig().set("vouchers."  + voucher.getName() + ".required.amount", Integer.valueOf(anvilEvent.getName()));
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "required")), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
			// Slot 19 shows and flips "required.enabled", the same way as the permission toggle.
			setButton(19, GuiUtils.createButtonItem(CompatibleMaterial.REDSTONE_TORCH, TextUtils.formatText("&eRequired Amount"), TextUtils.formatText("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".required.enabled"))))), event -> {
				if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".required.enabled")) {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".required.enabled", false);
				} else {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".required.enabled", true);
				}
				instance.getVouchersConfig().save();
				instance.reload();
				player.closeInventory();
				Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "required")), 1);
			});
		} else if (setting.equals("sound")) {
			// Slot 18 shows the stored sound name; the typed name is saved as written, with no
			// check against known sounds.
			setButton(18, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText("&e" + instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".sound.name"))), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							if (!anvilEvent.getName().equalsIgnoreCase("exit")) {
								instance.getVouchersConfig().set("vouchers."  + voucher.getName() + ".sound.name", anvilEvent.getName());
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "sound")), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
			// Slot 19 shows and flips "sound.enabled".
			setButton(19, GuiUtils.createButtonItem(CompatibleMaterial.REDSTONE_TORCH, TextUtils.formatText("&eSound"), TextUtils.formatText("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".sound.enabled"))))), event -> {
				if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".sound.enabled")) {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".sound.enabled", false);
				} else {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".sound.enabled", true);
				}
				instance.getVouchersConfig().save();
				instance.reload();
				player.closeInventory();
				Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "sound")), 1);
			});
		} else if (setting.equalsIgnoreCase("broadcast") || setting.equalsIgnoreCase("message")) {
			// Slot 18 here is the toggle, labelled with the setting plus "s", for example
			// "messages".
			setButton(18, GuiUtils.createButtonItem(CompatibleMaterial.REDSTONE_TORCH, TextUtils.formatText("&e" + setting + "s"), TextUtils.formatText("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled"))))), event -> {
				if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled")) {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled", false);
				} else {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".enabled", true);
				}
				instance.getVouchersConfig().save();
				instance.reload();
				player.closeInventory();
				Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, setting)), 1);
			});
			// Starts at 18 and increments before use, so the first line goes in slot 19, beside
			// the toggle; lines fill 19 upward, with the add button set afterwards at 48.
			int slot = 18;
			// Each stored line gets its own paper button showing the formatted text.
			for (String lines : instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message")) {
				slot++;
				setButton(slot, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText(lines)), event -> {
					// Pressing Q (drop) on a line removes it from the list
					if (event.clickType ==ClickType.DROP) {
						// The list is read fresh from the config at click time, not taken from the
						// loop, so it holds edits made since the page was built.
						List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message");
						// The button's shown name has its colour codes as "§", and swapping them
						// back to "&" yields the stored form, for example "§aHello" back to
						// "&aHello". List.remove drops only the first equal entry, so with
						// duplicate lines one drop removes one copy; with no match the list is
						// saved unchanged.
						list.remove(event.clickedItem.getItemMeta().getDisplayName().replace("§", "&"));
						instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message", list);
						instance.getVouchersConfig().save();
						instance.reload();
						player.closeInventory();
						// Unlike the anvil and toggle paths, removal reopens the page at once
						// rather than a tick later.
						instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, setting));
					}
				});
			}
			// Slot 48 opens an anvil prompt whose text is appended to the end of the list.
			setButton(48, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD, TextUtils.formatText("&aAdd " + setting)), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						// As on the single-value pages above, the list add runs as a main-thread
						// task, and the page reopens one tick later, after the add.
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							if (!anvilEvent.getName().equalsIgnoreCase("exit")) {
								List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message");
								// The typed text is stored raw, so "&" colour codes in it are kept
								// and only formatted when shown.
								list.add(anvilEvent.getName());
								instance.getVouchersConfig().set("vouchers." + voucher.getName() + "." + setting.toLowerCase() + ".message", list);
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, setting)), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
		} else if (setting.equalsIgnoreCase("command")) {
			// Starts at 17, so the first command goes in slot 18; there is no toggle on this page
			// to make room for.
			int slot = 17;
			// Commands live under "commands", plural, while the setting string is "command".
			for (String lines : instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".commands")) {
				slot++;
				setButton(slot, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText(lines)), event -> {
					if (event.clickType ==ClickType.DROP) {
						List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".commands");
						list.remove(event.clickedItem.getItemMeta().getDisplayName().replace("§", "&"));
						instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".commands", list);
						instance.getVouchersConfig().save();
						instance.reload();
						player.closeInventory();
						// Reopens with the literal "command", so the new page matches the branch
						// whatever case the setting had.
						instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "command"));
					}
				});
			}
			setButton(48, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD, TextUtils.formatText("&aAdd " + setting)), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							if (!anvilEvent.getName().equalsIgnoreCase("exit")) {
								List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".commands");
								// The typed command is appended exactly as entered, with no check
								// that it is a valid command.
								list.add(anvilEvent.getName());
								instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".commands", list);
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "command")), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
		} else if (setting.equals("item")) {
			// The item name is shown without an added colour prefix, so its own colour codes set
			// how it looks on the button.
			setButton(18, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText(instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".item.name"))), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							if (!anvilEvent.getName().equalsIgnoreCase("exit")) {
								instance.getVouchersConfig().set("vouchers."  + voucher.getName() + ".item.name", anvilEvent.getName());
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item")), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
			// Slot 19 shows the item's data value, read with getInt and turned to text for the
			// button name.
			setButton(19, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText(String.valueOf(instance.getVouchersConfig().getInt("vouchers." + voucher.getName() + ".item.data")))), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							// Uses the same one-to-nine-digit rule as the required amount, so "-1"
							// and "15" are stored as integers and other text is ignored.
							if (!anvilEvent.getName().equalsIgnoreCase("exit") && anvilEvent.getName().matches("-?\\d{1,9}")) {
								// The typed text is stored as a number under "item.data"; other
								// text leaves it unchanged.
								instance.getVouchersConfig().set("vouchers."  + voucher.getName() + ".item.data", Integer.valueOf(anvilEvent.getName()));
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item")), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
			// The button's icon is looked up from the stored material name and its title shows
			// that name; a new name is saved as typed, with no check that it names a material.
			setButton(20, GuiUtils.createButtonItem(CompatibleMaterial.getMaterial(instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".item.material")), TextUtils.formatText(instance.getVouchersConfig().getString("vouchers." + voucher.getName() + ".item.material"))), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							if (!anvilEvent.getName().equalsIgnoreCase("exit")) {
								instance.getVouchersConfig().set("vouchers."  + voucher.getName() + ".item.material", anvilEvent.getName());
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item")), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
			// Slot 21 shows and flips "item.glow", which has no separate enabled key.
			setButton(21, GuiUtils.createButtonItem(CompatibleMaterial.REDSTONE_TORCH, TextUtils.formatText("&eGlow"), TextUtils.formatText("&7Enabled:&e %value%".replace("%value%", String.valueOf(instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".item.glow"))))), event -> {
				if (instance.getVouchersConfig().getBoolean("vouchers." + voucher.getName() + ".item.glow")) {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.glow", false);
				} else {
					instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.glow", true);
				}
				instance.getVouchersConfig().save();
				instance.reload();
				player.closeInventory();
				Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item")), 1);
			});
			// Opens the lore page straight away, without closing first or waiting a tick; the
			// setting text must match the "item » lore" checks below exactly.
			setButton(22, GuiUtils.createButtonItem(CompatibleMaterial.BOOK, TextUtils.formatText("&eLore Configuration")), event -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item » lore")));
		} else if (setting.equals("item » lore")) {
			// Lore lines start at slot 18, as on the command page, and follow the same
			// drop-to-remove and add rules.
			int slot = 17;
			for (String lines : instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".item.lore")) {
				slot++;
				setButton(slot, GuiUtils.createButtonItem(CompatibleMaterial.PAPER, TextUtils.formatText(lines)), event -> {
					if (event.clickType ==ClickType.DROP) {
						List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".item.lore");
						// Matching works as for messages: the shown name with "§" swapped back to
						// "&" must equal a stored line for it to be removed.
						list.remove(event.clickedItem.getItemMeta().getDisplayName().replace("§", "&"));
						instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.lore", list);
						instance.getVouchersConfig().save();
						instance.reload();
						player.closeInventory();
						instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item » lore"));
					}
				});
			}
			// The add button here is labelled "Add line" instead of using the setting text, which
			// would read "item » lore".
			setButton(48, GuiUtils.createButtonItem(CompatibleMaterial.EMERALD, TextUtils.formatText("&aAdd line")), event -> {
				AbstractAnvilGUI anvilGui = new AbstractAnvilGUI(player, anvilEvent -> {
					if (anvilEvent.getSlot() == AbstractAnvilGUI.AnvilSlot.OUTPUT) {
						player.playSound(player.getLocation(), CompatibleSound.BLOCK_NOTE_BLOCK_PLING.getSound(), 1.0F, 1.0F);
						Bukkit.getServer().getScheduler().runTask(instance, () -> {
							if (!anvilEvent.getName().equalsIgnoreCase("exit")) {
								List<String> list = instance.getVouchersConfig().getStringList("vouchers." + voucher.getName() + ".item.lore");
								// New lore lines are appended after any existing ones, so the
								// order in the config is the order they were added.
								list.add(anvilEvent.getName());
								instance.getVouchersConfig().set("vouchers." + voucher.getName() + ".item.lore", list);
								instance.getVouchersConfig().save();
								instance.reload();
							}
						});
						player.closeInventory();
						Bukkit.getServer().getScheduler().runTaskLater(instance, () -> instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item » lore")), 1);
					}
					anvilEvent.setWillClose(true);
					anvilEvent.setWillDestroy(true);
				});
				ItemStack is = new ItemStack(Material.NAME_TAG);
				ItemMeta im = is.getItemMeta();
				im.setDisplayName("EXIT to cancel");
				is.setItemMeta(im);
				anvilGui.setSlot(AbstractAnvilGUI.AnvilSlot.INPUT_LEFT, is);
				anvilGui.open();
			});
		}
		// The return target depends on depth: lore returns to the item page, every other setting
		// to the voucher page.
		if (setting.equals("item » lore")) {
			setButton(49, GuiUtils.createButtonItem(CompatibleMaterial.OAK_DOOR, TextUtils.formatText("&cReturn")), event -> {
				player.closeInventory();
				instance.getGuiManager().showGUI(player, new EditorSettingEditor(player, instance, voucher, "item"));
			});
		} else {
			setButton(49, GuiUtils.createButtonItem(CompatibleMaterial.OAK_DOOR, TextUtils.formatText("&cReturn")), event -> {
				player.closeInventory();
				// The voucher page takes the plugin first and the player second, the reverse of
				// this class's constructor.
				instance.getGuiManager().showGUI(player, new EditorVoucherEditor(instance, player, voucher));
			});
		}
		// Every page, whatever the setting, gets this painting in slot 4 with usage hints in its
		// lore.
		ItemStack item = new ItemStack(CompatibleMaterial.PAINTING.getMaterial());
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(TextUtils.formatText("&eInformation"));
		List<String> lore = new ArrayList<>();
		// The empty first lore entry leaves a blank line between the title and the hints.
		lore.add("");
		lore.add(TextUtils.formatText("&eClick &7to edit the"));
		lore.add(TextUtils.formatText("&7specific options."));
		// The delete hint names the setting, such as "a message"; its check matches "message" and
		// "broadcast" ignoring case but "command" only exactly.
		if (setting.equalsIgnoreCase("message") || setting.equalsIgnoreCase("broadcast") || setting.equals("command")) {
			lore.add(TextUtils.formatText("&ePress Q &7to delete"));
			lore.add(TextUtils.formatText("&7a " + setting));
		}
		// The lore page gets its own delete hint, since its setting text would read oddly in the
		// line above.
		if (setting.equals("item » lore")) {
			lore.add(TextUtils.formatText("&ePress Q &7to delete"));
			lore.add(TextUtils.formatText("&7a lore line"));
		}
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		setItem(4, item);
	}
}
