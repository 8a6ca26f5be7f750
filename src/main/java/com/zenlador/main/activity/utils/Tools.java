/*
 * Validates a phone-number field. The text is trimmed and must then match the whole pattern,
 * because String.matches anchors both ends: "12345678901" passes, while a number with a "+" prefix
 * fails.
 */
package com.zenlador.main.activity.utils;

import android.widget.EditText;

/**
 * Input checks.
 */
public class Tools {

    private Tools() {
    }

    /**
     * True when the field holds a mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isnumlong(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return false;
        }
        return editText.getText().toString().trim().matches("1\\d{10}");
    }
}
