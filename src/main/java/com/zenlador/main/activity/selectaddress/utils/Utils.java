/*
 * Hides the soft keyboard through the window token of the focused view. When nothing has focus it
 * falls back to the decor view, so the call works even with no focused field, and a missing input
 * manager is skipped.
 */
package com.zenlador.main.activity.selectaddress.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for the address picker.
 */
public class Utils {

    /**
     * Closes the soft keyboard of the activity's focused view, if it is open.
     */
    public static void hideKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
