/*
 * Loads one voucher's settings from the "vouchers.<name>" section of the vouchers config when
 * constructed, then redeems it for a player through handleVoucher. Redemption dispatches each
 * configured command from the console, possibly delayed, then sends the player message, the
 * broadcast with a chest-close sound to everyone, and a configured sound, each only if its enabled
 * flag was true at load. The getters expose the requirement, confirmation, permission and command
 * settings to other code.
 */
package com.velvatec.infinitevouchers.vouchers;

import com.velvatec.infinitecore.compatibility.CompatibleSound;
import com.velvatec.infinitecore.utils.TextUtils;
import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.utils.ItemUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Voucher {

    private String name, permissionString;
    private ItemStack item;
    private List<String> commandList;
    private ConfigurationSection sec;

    private boolean announcement, message, sound;
    private int data;
    private boolean requiredEnabled, permissionEnabled;
    private int requiredAmount;

    boolean glow, confirm;
    private final InfiniteVouchers instance;

    public Voucher(String name, InfiniteVouchers instance) {
        this.name = name;
        // The section comes from the plugin's static instance rather than the instance argument;
        // if no section exists for this name, sec is null and the next line throws a
        // NullPointerException.
        this.sec = InfiniteVouchers.getInstance().getVouchersConfig().getConfigurationSection("vouchers." + name);
        this.instance = instance;

        this.item = ItemUtils.getConfigItem(sec.getConfigurationSection("item"));
        // Keys absent from the section read as Bukkit defaults: 0 for ints, false for booleans,
        // null for the permission string.
        this.data = sec.getInt("data");
        this.commandList = sec.getStringList("commands");
        this.announcement = sec.getBoolean("broadcast.enabled");
        this.message = sec.getBoolean("message.enabled");
        this.sound = sec.getBoolean("sound.enabled");

        this.requiredEnabled = sec.getBoolean("required.enabled");
        this.requiredAmount = sec.getInt("required.amount");

        this.glow = sec.getBoolean("glow");
        this.confirm = sec.getBoolean("confirm");

        this.permissionEnabled = sec.getBoolean("permission.enabled");
        this.permissionString = sec.getString("permission.permission");
    }

    public ItemStack getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public void handleVoucher(Player player, Location location) {
        for (String command : commandList) {
            command = command.replaceAll("%player%", player.getName());
            // Replaced by block coordinates joined with spaces, e.g. a location at 10.7, 64, -2.3
            // gives "10 64 -3".
            command = command.replaceAll("%location%", location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
            // For "[delay-5]say hi" the bracket text is "delay-5", the part after the first hyphen
            // gives 5, and "say hi" runs 100 ticks later; a non-numeric value throws
            // NumberFormatException and a tag without a hyphen throws
            // ArrayIndexOutOfBoundsException.
            if (command.startsWith("[delay")) {
                String delayCommand = StringUtils.substringBetween(command, "[","]");
                int delay = Integer.parseInt(delayCommand.split("-", 2)[1]);
                // Delay 20 Ticks = 1 Second
                String finalCommand = command.replace("[" + delayCommand + "]", "");
                // The lambda needs the effectively final copy because command is reassigned inside
                // the loop.
                Bukkit.getScheduler().scheduleSyncDelayedTask(instance, () -> runCommand(finalCommand), 20 * delay);
            } else if (command.startsWith("[op]")) {
                // Strips every "[op]" occurrence; the rest is still dispatched from the console,
                // as in the other branches.
                command = command.replace("[op]", "");
                runCommand(command);
            } else {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
            }
        }
        if (message) {
            for (String msg : sec.getStringList("message.message")) {
                msg = TextUtils.formatText(msg);
                // Placeholders are replaced after formatting, so the voucher name is inserted as
                // written.
                msg = msg.replaceAll("%type%", name);
                player.sendMessage(msg);
            }
        }
        if (announcement) {
            for (String msg : sec.getStringList("broadcast.message")) {
                msg = TextUtils.formatText(msg);
                msg = msg.replaceAll("%player%", player.getName());
                msg = msg.replaceAll("%type%", name);
                Bukkit.broadcastMessage(msg);
            }
            // Plays for every online player whenever broadcasting is enabled, independent of the
            // sound flag.
            for (Player plrs : Bukkit.getOnlinePlayers()) {
                CompatibleSound.BLOCK_CHEST_CLOSE.play(plrs);
            }
        }
        if (sound) {
            // The configured name is upper-cased and looked up with enum valueOf, so an unknown
            // name throws IllegalArgumentException; volume and pitch are both 1.
            player.playSound(player.getLocation(), CompatibleSound.valueOf(sec.getString("sound.name").toUpperCase()).getSound(), 1, 1);
        }
    }

    private void runCommand(String command){
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
    }

    public int getRequiredAmount() {
        return requiredAmount;
    }

    public boolean isRequiredEnabled() {
        return requiredEnabled;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public boolean isPermissionEnabled() {
        return permissionEnabled;
    }

    public String getPermissionString() {
        return permissionString;
    }

    public List<String> getCommandList() {
        return commandList;
    }
}
