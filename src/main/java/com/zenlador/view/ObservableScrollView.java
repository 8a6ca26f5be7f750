/*
 * Forwards every scroll change to one optional listener. setScrollViewListener replaces any
 * earlier listener, and null turns forwarding off.
 */
package com.zenlador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenlador.utils.ScrollViewListener;

/**
 * ScrollView that reports each scroll change to its listener (the home screen fades its title
 * bar with it).
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so the listener sees the view already at its new position.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
