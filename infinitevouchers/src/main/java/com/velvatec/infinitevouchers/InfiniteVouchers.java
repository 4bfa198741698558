/*
 * Holds the state the rest of the plug-in reaches through getInstance: the main and voucher
 * configurations, the voucher list, the menu manager and the messages. onEnable has to run first.
 * It sets the instance, copies the three default files, loads two of them, registers the interact
 * and menu-click listeners, and builds the vouchers through reload. Edits change vouchersConfig in
 * memory and are written by saveVoucherConfig.
 */
package com.velvatec.infinitevouchers;

import com.velvatec.infinitevouchers.core.guis.GuiManager;
import com.velvatec.infinitevouchers.core.locale.Locale;
import com.velvatec.infinitevouchers.gui.EditorOverviewGui;
import com.velvatec.infinitevouchers.listeners.PlayerInteractListener;
import com.velvatec.infinitevouchers.vouchers.Voucher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: loads config.yml, vouchers.yml and messages.yml from the data folder, registers
 * the listeners and keeps one Voucher per key under "vouchers".
 */
public class InfiniteVouchers extends JavaPlugin {
    /**
     * Stays null until onEnable assigns it, so getInstance returns null before the plug-in is
     * enabled.
     */
    private static InfiniteVouchers instance;

    /**
     * Final and returned as is, so callers hold the same list that reload clears and refills.
     */
    private final List<Voucher> voucherList = new ArrayList<>();
    private YamlConfiguration mainConfig, vouchersConfig;
    private GuiManager guiManager;
    private Locale locale;

    public static InfiniteVouchers getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        // With replace set to false an existing file is left alone, so edits made on disk survive
        // a restart.
        saveResource("config.yml", false);
        saveResource("vouchers.yml", false);
        saveResource("messages.yml", false);
        mainConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        locale = new Locale(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml")));
        guiManager = new GuiManager();
        Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(), this);
        Bukkit.getPluginManager().registerEvents(guiManager, this);
        // Runs last, after the instance is set, since each Voucher is constructed with this
        // plug-in.
        reload();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players get the editor; for other senders true is still returned, so the server
        // shows no usage text.
        if (sender instanceof Player)
            new EditorOverviewGui((Player) sender, this);
        return true;
    }

    /**
     * Reads vouchers.yml again and rebuilds the voucher list from it.
     */
    public void reload() {
        vouchersConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "vouchers.yml"));
        // Emptied first so that vouchers removed from the file do not survive a reload.
        voucherList.clear();
        for (String name : vouchersConfig.getConfigurationSection("vouchers").getKeys(false))
            voucherList.add(new Voucher(name, this));
    }

    public void saveVoucherConfig() {
        try {
            vouchersConfig.save(new File(getDataFolder(), "vouchers.yml"));
        } catch (IOException e) {
            Bukkit.getLogger().severe("Could not save vouchers.yml: " + e);
        }
    }

    public YamlConfiguration getVouchersConfig() {
        return vouchersConfig;
    }

    public YamlConfiguration getMainConfig() {
        return mainConfig;
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public Locale getLocale() {
        return locale;
    }
}
