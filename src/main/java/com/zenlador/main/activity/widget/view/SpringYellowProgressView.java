/*
 * Only swaps in yellow fill colours; measuring and drawing come from SpringProgressView.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The level bar of the "my level" screen: a rounded grey track filled in yellow to
 * currentCount / maxCount.
 */
public class SpringYellowProgressView extends SpringProgressView {

    private static final int[] COLORS = {Color.parseColor("#FFE082"), Color.parseColor("#FFCA28"), Color.parseColor("#FFB300")};

    {
        // An instance initializer runs after the superclass constructor in every constructor, so
        // it replaces the default colours whichever constructor is used.
        setColor(COLORS);
    }

    public SpringYellowProgressView(Context context) {
        super(context);
    }

    public SpringYellowProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringYellowProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
