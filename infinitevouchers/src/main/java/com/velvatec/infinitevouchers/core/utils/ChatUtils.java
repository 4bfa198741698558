package com.velvatec.infinitevouchers.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns '&' colour codes into the section sign that the game shows as colour.
 */
public class ChatUtils {

    public static String color(String text) {
        // Only valid code letters change: "&aHi" becomes "§aHi", while "&zHi" stays as it is. text
        // must not be null.
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    public static List<String> color(List<String> lines) {
        List<String> colored = new ArrayList<>();
        for (String line : lines)
            colored.add(color(line));
        return colored;
    }
}
