/*
 * Measures the list to the full height of all its rows in the same way as MyGridView. It can also
 * drop its own move events so that a surrounding scroller handles the drag.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that measures to the full height of all its rows, for use inside a ScrollView. With
 * setScrollEnable(false) it also leaves move gestures to the scrolling parent.
 */
public class MyListView extends ListView {

    /**
     * True by default, so touches behave as in a plain ListView until setScrollEnable(false) is
     * called.
     */
    private boolean scrollEnable = true;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest size a MeasureSpec can carry, with AT_MOST, so the list measures
        // every row rather than only those that fit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only moves are dropped. Down and up still reach ListView, so item taps and clicks keep
        // working.
        if (!scrollEnable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The whole list is laid out already; the parent scrolls it.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
