/*
 * Animates its own text from 0 up to a target number. withNumber and setDuration store the target
 * and the length, then start builds a ValueAnimator whose every frame writes the formatted current
 * value into the text.
 */
package com.zenlador.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts up from 0 to a number over a duration (crowdfunding percentage).
 */
public class RiseNumberTextView extends TextView {

    private float number;
    /**
     * Used when setDuration is never called.
     */
    private long duration = 1500;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The number to reach. */
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        return this;
    }

    /** Length of the count in milliseconds. */
    public RiseNumberTextView setDuration(int millis) {
        duration = millis;
        return this;
    }

    public void start() {
        // A second start first cancels the running count, so two animators never write the text at
        // once.
        if (animator != null) {
            animator.cancel();
        }
        // The pattern is fixed from the target: 75 gives "0", so every frame shows a rounded whole
        // number, while 62.5 gives "0.00" and the count ends on 62.50.
        final DecimalFormat format = new DecimalFormat(number == Math.floor(number) ? "0" : "0.00");
        animator = ValueAnimator.ofFloat(0f, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format.format(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frames from updating a view that has left the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
