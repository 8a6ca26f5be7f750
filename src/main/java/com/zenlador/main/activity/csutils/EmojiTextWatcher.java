/*
 * Watches an EditText: beforeTextChanged saves the text and cursor, and afterTextChanged puts them
 * back when the change brings in emoji. isEmojiChar tests each char on its own, so the check flags
 * surrogate halves and a few symbol and joiner ranges rather than whole code points.
 */
package com.zenlador.main.activity.csutils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps emoji out of an EditText: text that gains an emoji is put back to what it was before the
 * change, with the cursor where it was. Subclasses read beforeText and before.
 */
public class EmojiTextWatcher implements TextWatcher {

    protected EditText edit;

    /**
     * The text and the cursor position just before the current change.
     */
    protected CharSequence beforeText;

    protected int before;

    public EmojiTextWatcher(EditText edit) {
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s.toString();
        before = edit.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that already held emoji is left alone, so only a change that brings them in is
        // undone. The setText below fires this watcher again, but the restored text has no emoji,
        // so it stops there.
        if (s != null && containsEmoji(s) && (beforeText == null || !containsEmoji(beforeText))) {
            String restore = beforeText == null ? "" : beforeText.toString();
            edit.setText(restore);
            // The old cursor is clamped to the restored length; for example, 7 on a 5-char text
            // becomes 5.
            edit.setSelection(Math.max(0, Math.min(before, restore.length())));
        }
    }

    static boolean containsEmoji(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (isEmojiChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Surrogate halves (emoji above U+FFFF) and the symbol blocks that hold the older emoji.
     */
    static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F || c == 0x20E3;
    }
}
