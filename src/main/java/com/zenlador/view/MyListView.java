/*
 * Adds only constructors, each passing its arguments to the parent list; the two-argument one lets
 * layouts inflate it from XML.
 */
package com.zenlador.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old screens' full-height ListView (inside a ScrollView); the app's MyListView does the
 * work.
 */
public class MyListView extends com.zenlador.main.activity.widget.view.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
