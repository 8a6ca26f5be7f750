/*
 * Supplies the scrolling child that PullToRefreshBase wraps: both constructors hand their
 * arguments unchanged to the base, and createRefreshableView builds a bare GridView from the
 * context alone, leaving attrs unused.
 */
package com.zenlador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView with pull-down refresh and next-page loading (see PullToRefreshBase).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context);
    }
}
