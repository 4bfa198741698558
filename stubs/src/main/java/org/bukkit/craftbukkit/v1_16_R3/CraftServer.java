// Stand-in for the game server (not rebuilt): the host that loads a plug-in jar and takes console lines from
// standard input, one at a time; after each line one tick passes. Tests call run(line) as the console does.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftServer extends Server {
    public CraftServer(File pluginsFolder, PrintStream out) {
        super(pluginsFolder, out);
    }

    /** java -jar server.jar PLUGIN.jar..., then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        for (String jar : args)
            server.load(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, CraftServer.class.getClassLoader()) {
                @Override
                public URL getResource(String name) {
                    // A plug-in's own files (plugin.yml, config.yml) come before the server's.
                    URL own = findResource(name);
                    return own != null ? own : super.getResource(name);
                }
            });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
            server.run(line);
    }

    /** One console line; '#' starts a comment. Then the ticks pass: one, or n for "tick n". */
    public void run(String line) throws InterruptedException {
        String text = line.contains("#") ? line.substring(0, line.indexOf('#')).trim() : line.trim();
        String[] w = text.split(" +");
        int ticks = 1;
        try {
            boolean forPlayer = !Arrays.asList("", "join", "console", "tick", "install").contains(w[0]);
            Player player = forPlayer && w.length > 1 ? player(w[1]) : null;
            PlayerInventory inventory = player == null ? null : player.getInventory();
            List<String> flags = Arrays.asList(w).subList(Math.min(w.length, 3), w.length);
            switch (w[0]) {
                case "":
                    break;
                case "join":
                    players.put(w[1], new Player(w[1], world(w.length > 2 ? w[2] : "world")));
                    break;
                case "op":
                    player.op = true;
                    break;
                case "perm":
                    player.permissions.add(w[2]);
                    break;
                case "world":
                    player.world = world(w[2]);
                    break;
                case "cmd":
                    // Prints only "Unknown command." both when no plug-in declares the command and
                    // when its onCommand returns false. The real server shows its longer
                    // unknown-command text in the first case and the command's usage in the
                    // second.
                    if (!dispatchCommand(player, text.split(" +", 3)[2]))
                        player.sendMessage("Unknown command.");
                    break;
                case "console":
                    dispatchCommand(getConsoleSender(), text.split(" +", 2)[1]);
                    break;
                case "chat":
                    // The event fires synchronously on the console thread, and the broadcast
                    // ignores any format or recipients a listener sets, unlike the real server,
                    // which fires it asynchronously and applies them.
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text.split(" +", 3)[2]);
                    getPluginManager().callEvent(chat);
                    if (!chat.isCancelled())
                        broadcastMessage("<" + player.getName() + "> " + chat.getMessage());
                    break;
                case "tick":
                    ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    break;
                case "hold":
                    inventory.setHeldItemSlot(Integer.parseInt(w[2]));
                    break;
                case "amount":
                    inventory.getItem(Integer.parseInt(w[2])).setAmount(Integer.parseInt(w[3]));
                    break;
                case "swap":
                    int held = inventory.getHeldItemSlot();
                    ItemStack main = inventory.getItem(held);
                    inventory.setItem(held, inventory.getItem(40));
                    inventory.setItem(40, main);
                    break;
                case "interact":
                    player.sneaking = flags.contains("sneak");
                    boolean offHand = flags.contains("offhand");
                    getPluginManager().callEvent(new PlayerInteractEvent(player, Action.valueOf(w[2]),
                            inventory.getItem(offHand ? 40 : inventory.getHeldItemSlot()), offHand ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND));
                    break;
                case "click":
                    if (player.openInventory == null)
                        throw new IllegalStateException(player.getName() + " has no inventory open");
                    // Only fires the event, so no item moves even when it is not cancelled,
                    // whereas the real server moves the clicked item then.
                    getPluginManager().callEvent(new InventoryClickEvent(player, player.openInventory, Integer.parseInt(w[2]),
                            ClickType.valueOf(w.length > 3 ? w[3] : "LEFT")));
                    break;
                case "show":
                    show(player.openInventory);
                    break;
                case "inv":
                    show(inventory);
                    break;
                case "install":
                    getPluginManager().enabled.add(w[1]);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown console line: " + text);
            }
        } catch (RuntimeException e) {
            getLogger().log(Level.SEVERE, "Console line failed: " + text, e);
        }
        // The scheduler advances only here, after each line, while the real server ticks on its
        // own about twenty times a second.
        for (int i = 0; i < ticks; i++)
            getScheduler().tick();
    }

    private void show(Inventory inventory) {
        if (inventory == null) {
            print("(no inventory open)");
            return;
        }
        print(inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++)
            if (inventory.getItem(slot) != null)
                print("  " + slot + ": " + inventory.getItem(slot));
    }
}
