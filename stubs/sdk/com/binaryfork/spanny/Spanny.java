// Stand-in for the Spanny library (not served): a small working replacement written from this app's calls.
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** A SpannableStringBuilder that appends text with spans and spans every match of a text. */
public class Spanny extends SpannableStringBuilder {

    public Spanny(CharSequence text) {
        super(text);
    }

    /** Appends the text and applies every given span to exactly that text. */
    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Applies a new span from getSpan to each place the text occurs. */
    public Spanny findAndSpan(CharSequence textToSpan, GetSpan getSpan) {
        String target = textToSpan.toString();
        if (target.isEmpty()) {
            return this;
        }
        String content = toString();
        int index = content.indexOf(target);
        while (index >= 0) {
            setSpan(getSpan.getSpan(), index, index + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = content.indexOf(target, index + target.length());
        }
        return this;
    }

    public interface GetSpan {
        Object getSpan();
    }
}
