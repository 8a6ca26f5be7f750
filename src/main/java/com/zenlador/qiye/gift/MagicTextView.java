package com.zenlador.qiye.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "x N" count beside a gift in a live room; the gift manager sets its text, keeps the count
 * in its tag and animates it.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
