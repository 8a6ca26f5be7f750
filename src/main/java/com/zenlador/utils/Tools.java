/*
 * Checks a text field against a mobile-number pattern after trimming surrounding blanks.
 */
package com.zenlador.utils;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input checks of the old screens.
 */
public class Tools {

    /**
     * Anchored at both ends: a 1 followed by exactly ten digits. An entry of 10 or 12 digits, or
     * one starting with another digit, fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private Tools() {
    }

    /** True when the field holds a mainland mobile number: 11 digits starting with 1. */
    public static boolean isnumlong(EditText editText) {
        String text = editText.getText().toString().trim();
        return MOBILE.matcher(text).matches();
    }
}
