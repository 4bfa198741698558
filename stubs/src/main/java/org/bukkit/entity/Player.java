// Stand-in for the game server's Player (not rebuilt): prints what the player sees and hears; the host sets
// the public fields from the console.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity, CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    public final Set<String> permissions = new HashSet<>();
    public boolean op, sneaking;
    public World world;
    /** The chest menu the player has open, or null. */
    public Inventory openInventory;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    /** An operator has every permission; anybody else the ones granted. */
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + name + "] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[sound " + name + "] " + sound);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Always (0, 64, 0) here, unlike Bukkit, which gives the player's current position.
     */
    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void updateInventory() {
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().print("[open " + name + "] " + inventory.getTitle());
    }

    public void closeInventory() {
        if (openInventory == null)
            return;
        openInventory = null;
        Bukkit.getServer().print("[close " + name + "]");
    }
}
