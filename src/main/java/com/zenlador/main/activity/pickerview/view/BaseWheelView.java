/*
 * Turns touch input into a scroll offset for equally tall rows and always comes to rest on a whole
 * row. While a finger drags, onTouchEvent moves `position`. A fast release goes to the
 * OverScroller as a fling, and a tap, slow release or cancel starts a short scroll to one row.
 * computeScroll runs on each redraw: it copies the scroller into `position` and, once nothing
 * moves and no finger is down, snaps to the nearest row and calls onSettled.
 */
package com.zenlador.main.activity.pickerview.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Scrolling of a vertical wheel of itemCount() items, itemHeight apart: dragging or flinging moves
 * them, a tap above or below the middle moves to the tapped item, and the wheel then settles on
 * the item nearest the middle and passes its index to onSettled. Subclasses draw the items around
 * `position` and draw the two middle lines with linePaint.
 */
public abstract class BaseWheelView extends View {

    /**
     * Subclasses set its colour; the stroke is the display density in pixels but never under 1,
     * e.g. 3 px at density 3 and 1 px at density 0.75.
     */
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    protected final float itemHeight;

    /** Scroll position in pixels; item i sits in the middle when it equals i * itemHeight. */
    protected float position;
    private float lastY;
    /**
     * lastY is the previous event's y, used for the drag delta; downY is where the finger went
     * down, used only for the touch-slop test.
     */
    private float downY;
    private boolean dragging;
    /**
     * Set from ACTION_DOWN until endTouch; while it is set and the scroller is idle, computeScroll
     * leaves `position` alone.
     */
    private boolean touching;
    private VelocityTracker velocityTracker;

    protected BaseWheelView(Context context, AttributeSet attrs, int defStyleAttr, float itemHeight) {
        super(context, attrs, defStyleAttr);
        this.itemHeight = itemHeight;
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    protected abstract int itemCount();

    /** Number of items the wheel is tall. */
    protected abstract int visibleCount();

    /** The wheel came to rest on this item. */
    protected abstract void onSettled(int index);

    /**
     * Offset of the last row, and 0 with no rows; e.g. 12 rows of 40 px give 440.
     */
    private float maxPosition() {
        return Math.max(0, itemCount() - 1) * itemHeight;
    }

    /**
     * Nearest row, clamped to the list: with 40 px rows, 65 gives round(1.625) = 2; with no rows
     * the clamps yield 0.
     */
    private int indexAt(float pos) {
        return Math.max(0, Math.min(itemCount() - 1, Math.round(pos / itemHeight)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 40 px with no padding ask for 200 px; resolveSize then fits that into the
        // parent's limit.
        int wantedHeight = (int) (itemHeight * visibleCount()) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (itemHeight * 3);
        }
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling or settle so the finger takes over from the current
                // position.
                scroller.forceFinished(true);
                touching = true;
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // A drag begins only once the finger is more than touchSlop from where it went
                // down; anything smaller stays a tap.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position = Math.max(0, Math.min(maxPosition(), position - (y - lastY)));
                    invalidate();
                }
                // lastY is updated even before dragging starts, so the slop distance itself never
                // moves the rows.
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float velocity = velocityTracker.getYVelocity();
                if (!dragging) {
                    // A tap above or below the middle moves to the tapped item.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Steps count rows from the middle: a 200 px wheel with 40 px rows tapped at y
                    // = 170 gives round(70 / 40) = 2 rows down.
                    settleTo(indexAt(position) + steps);
                } else if (Math.abs(velocity) > minFling) {
                    // Velocity is negated because position grows as the finger moves up;
                    // computeScroll settles on a row once the fling stops.
                    scroller.fling(0, (int) position, 0, (int) -velocity, 0, 0, 0, (int) maxPosition());
                    postInvalidateOnAnimation();
                } else {
                    settleTo(indexAt(position));
                }
                endTouch();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settleTo(indexAt(position));
                endTouch();
                return true;
            default:
                return true;
        }
    }

    /**
     * Clearing touching is what lets computeScroll settle the wheel again.
     */
    private void endTouch() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
        touching = false;
    }

    private void settleTo(int index) {
        index = Math.max(0, Math.min(itemCount() - 1, index));
        int target = (int) (index * itemHeight);
        // Scrolls over 200 ms from the current position to the clamped row's offset, with both
        // ends truncated to whole pixels.
        scroller.startScroll(0, (int) position, 0, target - (int) position, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY();
            invalidate();
            if (!scroller.isFinished()) {
                return;
            }
        } else if (touching) {
            return;
        }
        float target = indexAt(position) * itemHeight;
        // A stop more than half a pixel off a row, such as the end of a fling, starts another
        // settle instead of being reported.
        if (Math.abs(position - target) > 0.5f) {
            settleTo(indexAt(position));
            return;
        }
        // Reached on every idle redraw, so onSettled can be called again with the same index;
        // subclasses must tolerate repeats.
        if (itemCount() > 0) {
            position = target;
            onSettled(indexAt(position));
        }
    }
}
