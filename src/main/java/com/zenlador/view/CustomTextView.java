/*
 * Scrolls its text by redrawing it at a moving x offset. init measures the text and the screen and
 * puts x at the right edge. startScroll posts a runnable that shifts x every 30 ms and reposts
 * itself. onDraw paints the text at x while scrolling, and otherwise draws as a normal TextView.
 */
package com.zenlador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Marquee line of the live screens: after init and startScroll its text runs from the right
 * edge of the screen to the left, over and over, until it leaves the window.
 */
public class CustomTextView extends TextView {

    /**
     * Delay between frames, in milliseconds.
     */
    private static final long FRAME_MS = 30;

    private float screenWidth;
    private float textWidth;
    private float x;
    /**
     * Pixels moved per frame. It stays 0 until init runs, so without init the text never moves.
     */
    private float step;
    private boolean scrolling;

    private final Runnable mover = new Runnable() {
        @Override
        public void run() {
            // A frame already queued when scrolling stops ends here without reposting itself.
            if (!scrolling) {
                return;
            }
            x -= step;
            // Wraps once the text's right end has passed the left edge, restarting it just past
            // the right edge.
            if (x < -textWidth) {
                x = screenWidth;
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures the current text and the screen width; call after setText. The message listeners
     * pass the window manager of a screen not shown (null): then the display's own metrics count.
     */
    public void init(WindowManager windowManager) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        } else {
            // Copies the resource metrics into the local object rather than editing them.
            metrics.setTo(getResources().getDisplayMetrics());
        }
        screenWidth = metrics.widthPixels;
        // Measured once here; a later setText keeps the old width until init runs again.
        textWidth = getPaint().measureText(getText().toString());
        // Two dp per frame, at least 1 px: at density 3 that is 6 px every 30 ms, about 200 px per
        // second.
        step = Math.max(1f, metrics.density * 2f);
        x = screenWidth;
    }

    public void startScroll() {
        // Clears any pending frame first, so repeated calls do not run two loops at double speed.
        removeCallbacks(mover);
        scrolling = true;
        post(mover);
    }

    private void stopScroll() {
        scrolling = false;
        removeCallbacks(mover);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // ascent is negative, so the baseline sits the text's ascent height below the top padding.
        float baseline = getPaddingTop() - paint.ascent();
        canvas.drawText(getText().toString(), x, baseline, paint);
    }
}
