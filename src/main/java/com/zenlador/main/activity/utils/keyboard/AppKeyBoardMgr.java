/*
 * Two stateless helpers for an EditText. One hides the soft keyboard through InputMethodManager
 * using the field's window token. The other sets a hint whose size does not depend on the field's
 * text size.
 */
package com.zenlador.main.activity.utils.keyboard;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and hint helpers for input fields.
 */
public class AppKeyBoardMgr {

    private AppKeyBoardMgr() {
    }

    /**
     * Hides the soft keyboard that editText opened.
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Sets hint as the field's hint in a smaller (14sp) size than the typed text.
     */
    public static void sethint(String hint, EditText editText) {
        SpannableString text = new SpannableString(hint);
        // The true flag reads 14 as density-independent pixels. The span runs from 0 to the hint's
        // length, so it covers every character.
        text.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(text);
    }
}
