/*
 * Builds its icon and bar in code on a rounded translucent background and starts hidden. Each
 * show() makes it visible and reschedules a single hide on the main looper. It stays up while
 * calls keep coming and disappears one second after the last one. Detaching cancels the pending
 * hide.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Small overlay a video player shows while a gesture changes volume, brightness and the like: an
 * icon above a 0-100 bar. show() makes it visible and it hides itself a moment after the last
 * call.
 */
public class ShowChangeLayout extends LinearLayout {

    /**
     * Milliseconds between the last show() and hiding.
     */
    private static final long HIDE_DELAY = 1000;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    /**
     * Uses the main looper, so the hide runs on the UI thread whichever thread created the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowChangeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(dp(6));
        setBackground(bg);

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(dp(40), dp(40)));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LayoutParams lp = new LayoutParams(dp(100), dp(4));
        lp.topMargin = dp(8);
        addView(progressBar, lp);

        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /** @param progress 0 to 100 */
    public void setProgress(int progress) {
        // Out-of-range values are pinned: 150 shows a full bar and -5 an empty one.
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing the earlier hide first keeps only one pending, timed from this call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5, giving 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
