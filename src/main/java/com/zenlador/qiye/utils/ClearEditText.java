/*
 * Keeps a clear mark in the right compound-drawable slot only while there is text, and empties the
 * field when a touch lifts over that mark. A text watcher shows or hides the mark on each change,
 * and onTouchEvent hit-tests the lift.
 */
package com.zenlador.qiye.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search box with a clear mark at its right end: the mark shows while the box holds text, and a
 * tap on it empties the box.
 */
public class ClearEditText extends EditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A right drawable given in the layout is reused as the mark; otherwise the platform close
        // icon is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // For example, 20 px text gives a 24 px square; setCompoundDrawables uses the drawable's
        // own bounds, so they must be set here.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The mark lies between the total right padding, which includes the drawable, and the
            // plain padding: with width 400, total padding 60 and padding 10, a lift with x
            // between 340 and 390 clears the text.
            boolean onMark = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onMark) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
