/*
 * Adds a list of scroll listeners to ScrollView, each called with the new and old vertical offsets
 * whenever the platform reports a scroll change.
 */
package com.zenlador.main.activity.csviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports every change of its vertical scroll position to its listeners (the home
 * pages fade their title bar and pause the banner with it).
 */
public class MyScrollView extends ScrollView {

    /**
     * Null and duplicate listeners are ignored, and there is no way to remove a listener, so each
     * one stays for the life of the view.
     */
    private final List<OnScrollListener> listeners = new ArrayList<>();

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Horizontal offsets are dropped. Listeners run in the order they were added, after the
     * ScrollView's own handling.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScrollChanged(t, oldt);
        }
    }

    public interface OnScrollListener {
        /**
         * @param scrollY    the new vertical scroll position
         * @param oldScrollY the previous one
         */
        void onScrollChanged(int scrollY, int oldScrollY);
    }
}
