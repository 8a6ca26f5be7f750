/*
 * Adds only constructors, each passing its arguments to the parent grid; the two-argument one lets
 * layouts inflate it from XML.
 */
package com.zenlador.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old screens' full-height GridView (inside a ScrollView); the app's MyGridView does the
 * work.
 */
public class MyGridView extends com.zenlador.main.activity.widget.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
