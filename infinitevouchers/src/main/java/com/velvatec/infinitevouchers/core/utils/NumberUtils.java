package com.velvatec.infinitevouchers.core.utils;

public class NumberUtils {

    /**
     * Whether the text is a whole number that fits an int.
     */
    public static boolean tryParseInt(String text) {
        // "-12" gives true, while "3.0", "2147483648" and null give false.
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
