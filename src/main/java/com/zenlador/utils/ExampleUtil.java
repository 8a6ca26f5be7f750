/*
 * Static blank-text check; the private constructor keeps the class from being instantiated.
 */
package com.zenlador.utils;

/**
 * Helper of the push-message receiver.
 */
public class ExampleUtil {

    private ExampleUtil() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
