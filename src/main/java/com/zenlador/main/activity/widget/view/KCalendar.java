/*
 * Adds no behavior: both constructors pass straight to the parent calendar, so a layout can
 * inflate it under this package's name.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month calendar of the sign-in screen: the same widget as the older sign-in screen's
 * {@link com.zenlador.view.KCalendar}, under the name this version's layout and screen use.
 */
public class KCalendar extends com.zenlador.view.KCalendar {

    public KCalendar(Context context) {
        super(context);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
