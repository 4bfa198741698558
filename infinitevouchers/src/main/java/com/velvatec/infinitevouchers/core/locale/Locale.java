/*
 * Builds chat messages from messages.yml. getMessage colours the shared prefix and the text under
 * a key. The returned Message can have placeholders filled before sendPrefixedMessage sends it
 * with the prefix in front.
 */
package com.velvatec.infinitevouchers.core.locale;

import com.velvatec.infinitevouchers.core.utils.ChatUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The messages of messages.yml, each with the prefix under "prefix".
 */
public class Locale {
    private final YamlConfiguration messages;

    public Locale(YamlConfiguration messages) {
        this.messages = messages;
    }

    public Message getMessage(String key) {
        // A fresh Message on each call, so placeholders filled in one never carry over into
        // another.
        return new Message(ChatUtils.color(messages.getString("prefix")), ChatUtils.color(messages.getString(key)));
    }

    public static class Message {
        private final String prefix;
        private String message;

        private Message(String prefix, String message) {
            this.prefix = prefix;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Replaces every %name% with the value.
         */
        public Message processPlaceholder(String name, String value) {
            // Changes this Message in place and returns it so calls chain; for example,
            // processPlaceholder("player", "Steve") turns "Hi %player%" into "Hi Steve".
            message = message.replace("%" + name + "%", value);
            return this;
        }

        public void sendPrefixedMessage(CommandSender sender) {
            sender.sendMessage(prefix + message);
        }
    }
}
