/*
 * A single null-safe blank check: trim removes spaces and other characters up to U+0020 before the
 * length is tested.
 */
package com.zenlador.main.activity.utils;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
