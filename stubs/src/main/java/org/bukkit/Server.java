// Stand-in for the game server (not rebuilt): worlds, players, plug-ins, commands and scheduler of the host,
// and one printed line for each thing a player would see or hear.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    /** Every printed line, in order, for tests. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    protected final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Logger logger = Logger.getAnonymousLogger();
    private final File pluginsFolder;
    private final PrintStream out;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("[to CONSOLE] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        for (String name : new String[]{"world", "world_nether", "world_the_end"})
            world(name);
        Bukkit.setServer(this);
    }

    public synchronized void print(String line) {
        output.add(line);
        out.println(line);
    }

    /** Reads plugin.yml from the loader (a plug-in jar, or the classpath in tests) and enables that plug-in. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()), loader);
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        plugins.add(plugin);
        plugin.onEnable();
        pluginManager.enabled.add(description.getName());
        return plugin;
    }

    public World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player player(String name) {
        Player player = players.get(name);
        if (player == null)
            throw new IllegalArgumentException("No player " + name + " is online");
        return player;
    }

    /** Plug-in commands go to their plug-in after the permission check; every console command is printed. */
    @SuppressWarnings("unchecked")
    public boolean dispatchCommand(CommandSender sender, String line) {
        // Unlike the real server, this stub echoes each console command as a printed line. The
        // command name matches in any case, but an alias matches only in the exact case typed. The
        // label handed to onCommand is the word as typed, where the real server lower-cases it.
        if (sender == console)
            print("[console] " + line);
        String[] words = line.trim().split(" +");
        for (JavaPlugin plugin : plugins)
            for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
                Object aliases = command.getValue().get("aliases");
                if (!command.getKey().equalsIgnoreCase(words[0]) && !(aliases instanceof List && ((List<String>) aliases).contains(words[0])))
                    continue;
                String permission = (String) command.getValue().get("permission");
                if (permission != null && !sender.hasPermission(permission)) {
                    sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
                    return true;
                }
                return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        return false;
    }

    public String getVersion() {
        // A fixed string here, unlike the real server, whose version string names its build.
        return "stand-in (MC: 1.16.5)";
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public int broadcastMessage(String message) {
        // Prints one line instead of sending the message to each player, and returns the number of
        // players online whatever their permissions.
        print("[broadcast] " + message);
        return players.size();
    }

    public Logger getLogger() {
        return logger;
    }
}
