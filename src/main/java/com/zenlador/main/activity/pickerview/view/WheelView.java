package com.zenlador.main.activity.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical text wheel. It shows the selected item in the middle between two lines and `offset`
 * items above and below it; dragging or flinging moves the items and the wheel then settles on
 * the item nearest the middle. When the user's scroll settles on another item the listener is
 * told its index and text; setSeletion selects without telling it.
 */
public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private final float itemHeight;

    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    /** Scroll position in pixels; item i sits in the middle when it equals i * itemHeight. */
    private float position;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean touching;
    private VelocityTracker velocityTracker;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#83CDE6"));
        linePaint.setStrokeWidth(Math.max(1f, density));
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    public void setItems(List<String> list) {
        items = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        selectIndex(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
        requestLayout();
        invalidate();
    }

    /**
     * Number of items shown above (and below) the selected one.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at this index (clamped to the items), without telling the listener.
     */
    public void setSeletion(int index) {
        scroller.forceFinished(true);
        selectIndex(index);
        invalidate();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void selectIndex(int index) {
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        position = selectedIndex * itemHeight;
    }

    private float maxPosition() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) (itemHeight * (offset * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (itemHeight * 3);
        }
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - position;
            float distance = Math.abs(y - centerY);
            if (distance > itemHeight * (offset + 1)) {
                continue;
            }
            boolean middle = distance < itemHeight / 2f;
            textPaint.setColor(middle ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
            canvas.drawText(items.get(i), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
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
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position = Math.max(0, Math.min(maxPosition(), position - (y - lastY)));
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float velocity = velocityTracker.getYVelocity();
                if (!dragging) {
                    // A tap above or below the middle moves to the tapped item.
                    float centerY = getHeight() / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    settleTo(selectedIndexAt(position) + steps);
                } else if (Math.abs(velocity) > minFling) {
                    scroller.fling(0, (int) position, 0, (int) -velocity, 0, 0, 0, (int) maxPosition());
                    postInvalidateOnAnimation();
                } else {
                    settleTo(selectedIndexAt(position));
                }
                recycleTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settleTo(selectedIndexAt(position));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
        touching = false;
    }

    private int selectedIndexAt(float pos) {
        return Math.max(0, Math.min(items.size() - 1, Math.round(pos / itemHeight)));
    }

    private void settleTo(int index) {
        index = Math.max(0, Math.min(items.size() - 1, index));
        int target = (int) (index * itemHeight);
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
        float target = selectedIndexAt(position) * itemHeight;
        if (Math.abs(position - target) > 0.5f) {
            settleTo(selectedIndexAt(position));
            return;
        }
        if (!items.isEmpty()) {
            position = target;
            int index = selectedIndexAt(position);
            if (index != selectedIndex) {
                selectedIndex = index;
                if (onWheelViewListener != null) {
                    onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        }
    }

    /**
     * Told the index and text of the item the user's scroll settled on.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }
}
