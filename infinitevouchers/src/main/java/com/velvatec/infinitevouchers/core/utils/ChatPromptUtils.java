package com.velvatec.infinitevouchers.core.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Takes a single chat line from a player as input.
 */
public class ChatPromptUtils {
    /**
     * Concurrent because chat events arrive off the server thread while prompts are set on it.
     */
    private static final Map<Player, Consumer<AsyncPlayerChatEvent>> PROMPTS = new ConcurrentHashMap<>();

    /**
     * Shows the message and closes the player's inventory so that the player can type. The player's next
     * chat line is cancelled and handed to the handler; a later prompt for the same player replaces this one.
     */
    public static void showPrompt(JavaPlugin plugin, Player player, String message, Consumer<AsyncPlayerChatEvent> handler) {
        player.sendMessage(ChatUtils.color(message));
        player.closeInventory();
        PROMPTS.put(player, handler);
        // Each prompt gets its own listener. It unregisters itself on that player's next chat
        // line, whether or not its prompt is still current.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onChat(AsyncPlayerChatEvent event) {
                if (event.getPlayer() != player)
                    return;
                HandlerList.unregisterAll(this);
                // remove(key, value) succeeds only if this handler was not replaced, so an older
                // prompt leaves the line to the newer one. The handler runs on the chat thread.
                if (PROMPTS.remove(player, handler)) {
                    event.setCancelled(true);
                    handler.accept(event);
                }
            }
        }, plugin);
    }
}
