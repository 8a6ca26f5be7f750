/*
 * Passes each change of the scroll position on to one optional listener, after ScrollView has
 * handled it.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenlador.main.activity.utils.ScrollViewListener;

/**
 * A ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * May stay null, and the view then scrolls as a plain ScrollView.
     */
    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Runs first, so ScrollView's own handling is done before the listener sees the change. x
        // and y are the new offsets, and oldX and oldY the previous ones.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
