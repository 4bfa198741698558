/*
 * Holds one voucher read from the vouchers config under "vouchers.<name>", copying its flags,
 * commands, permission settings and required amount into fields when constructed. The listener
 * reads those fields through the getters to decide whether and how often to redeem, and calls
 * handleVoucher once per redemption to run the configured commands, messages, broadcast and sound.
 * Message text and the sound name are read from the section on each use, and the item is built
 * from the section's "item" part.
 */
package com.velvatec.infinitevouchers.vouchers;

import com.velvatec.infinitevouchers.InfiniteVouchers;
import com.velvatec.infinitevouchers.core.utils.ChatUtils;
import com.velvatec.infinitevouchers.core.utils.CompatibleSound;
import com.velvatec.infinitevouchers.utils.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Voucher {


    private String name, permissionString, displayName;
    private ItemStack item;
    private List<String> commandList;

    private ConfigurationSection sec;
    private boolean announcement;
    private boolean message;
    private boolean sound;
    private int data;
    private boolean requiredEnabled;
    private boolean permissionEnabled;
    private boolean permissionNeeded;
    private int requiredAmount;
    private boolean whitelistEnabled;
    private List<World> whitelistWorld;

    /**
     * Package-private, unlike the other fields; confirm is read by the listener to defer
     * redemption through a confirmation GUI.
     */
    boolean glow, confirm;

    private final InfiniteVouchers instance;

    public Voucher(String name, InfiniteVouchers instance) {
        this.name = name;
        this.sec = InfiniteVouchers.getInstance().getVouchersConfig().getConfigurationSection("vouchers." + name);
        this.instance = instance;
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
        this.permissionNeeded = sec.getBoolean("permission.needed");
        this.permissionString = sec.getString("permission.permission");
        this.displayName = sec.getString("item.name");

        this.whitelistEnabled = sec.getBoolean("whitelist.enabled");
        this.whitelistWorld = new ArrayList<>();
        // Only worlds loaded when the voucher is constructed are kept; names Bukkit cannot resolve
        // at that point are dropped.
        for (String s : sec.getStringList("whitelist.world")) {
            final World world = Bukkit.getWorld(s);
            if (world != null)
                whitelistWorld.add(world);
        }

    }

    /**
     * Built for the given player, with placeholders resolved for them, so the listener's match
     * check compares with the item that player was given. Without a player it is built once and
     * cached.
     */
    public ItemStack getItem(Player player) {
        if (player != null)
            return ItemUtils.getConfigItem(sec.getConfigurationSection("item"), player);
        if (item == null)
            item = ItemUtils.getConfigItem(sec.getConfigurationSection("item"), player);
        return item;
    }

    public String getName() {
        return name;
    }

    public void handleVoucher(Player player, Location location) {
        for (String command : commandList) {
            // Placeholders are swapped before the prefix checks, so %player% and %location% also
            // work in delayed commands; the location is the block coordinates, e.g. "10 64 -3".
            command = command.replaceAll("%player%", player.getName());
            command = command.replaceAll("%location%", location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
            if (command.startsWith("[delay")) {
                // Example: "[delay-5]say hi" gives delayCommand "delay-5", a delay of 5 and
                // finalCommand "say hi"; 20 * 5 = 100 ticks is 5 seconds at 20 ticks per second.
                String delayCommand = StringUtils.substringBetween(command, "[", "]");
                int delay = Integer.parseInt(delayCommand.split("-", 2)[1]);
                String finalCommand = command.replace("[" + delayCommand + "]", "");
                Bukkit.getScheduler().scheduleSyncDelayedTask(instance, new Runnable() {
                    @Override
                    public void run() {
                        runCommand(finalCommand);
                    }
                }, 20 * delay);
                continue;
            }
            if (command.startsWith("[op]")) {
                // The [op] tag is removed and the rest runs from the console, the same sender used
                // for untagged commands.
                command = command.replace("[op]", "");
                runCommand(command);
                continue;
            }
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
        }
        if (message) {
            for (String msg : sec.getStringList("message.message")) {
                msg = ChatUtils.color(msg);
                // Coloring runs before %type% is replaced, so color codes inside the voucher name
                // are not translated.
                msg = msg.replaceAll("%type%", name);
                player.sendMessage(msg);

            }

        }
        if (announcement) {
            for (String msg : sec.getStringList("broadcast.message")) {
                msg = ChatUtils.color(msg);
                msg = msg.replaceAll("%player%", player.getName());
                msg = msg.replaceAll("%type%", name);

                Bukkit.broadcastMessage(msg);
            }
            // A broadcast also plays the chest-close sound to every online player, separate from
            // the redeemer's own sound below.
            for (Player plrs : Bukkit.getOnlinePlayers()) {
                CompatibleSound.BLOCK_CHEST_CLOSE.play(plrs);
            }
        }
        if (sound) {
            // The configured name is upper-cased and looked up as a CompatibleSound constant, e.g.
            // "block_chest_close" maps to BLOCK_CHEST_CLOSE, and played at volume and pitch 1.
            player.playSound(player.getLocation(), CompatibleSound.valueOf(sec.getString("sound.name").toUpperCase()).getSound(), 1f, 1f);
        }
    }

    /**
     * Dispatches as the console sender; used by both delayed and [op] commands.
     */
    private void runCommand(String command) {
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

    public boolean isPermissionNeeded() {
        return permissionNeeded;
    }

    public String getPermissionString() {
        return permissionString;
    }

    public List<String> getCommandList() {
        return commandList;
    }

    public String getDisplayName() {
        // Color codes are translated on each call; the stored name keeps the raw config text.
        return ChatUtils.color(this.displayName);
    }

    public boolean isWhitelistEnabled() {
        return whitelistEnabled;
    }

    public List<World> getWhitelistWorlds() {
        return whitelistWorld;
    }

}
