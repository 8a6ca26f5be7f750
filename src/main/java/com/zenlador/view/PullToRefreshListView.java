/*
 * Supplies the ListView that PullToRefreshBase wraps; the constructors pass straight to the base,
 * and createRefreshableView makes a new ListView from the context only, so attrs never reach the
 * list.
 */
package com.zenlador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh and next-page loading (see PullToRefreshBase).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }
}
