package com.zenlador.main.activity.selectaddress.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the item views of a MyWheelViewAdapter: the current item sits between
 * two lines in the middle with (visibleItems - 1) / 2 items above and below it. Dragging or
 * flinging moves the items; the wheel then settles on the item nearest the middle and tells the
 * changing listeners the old and the new current item. Items far from the middle are drawn faded.
 */
public class MyWheelView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private final int itemHeight;
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();

    private MyWheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private float position;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean touching;
    private VelocityTracker velocityTracker;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemViews.clear();
            setCurrentItem(currentItem);
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, density));
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Shows this adapter's items, starting at the first.
     */
    public void setViewAdapter(MyWheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        scroller.forceFinished(true);
        currentItem = 0;
        position = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Number of items visible at once (odd numbers keep the current one in the middle).
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes this index (clamped to the items) current and tells the listeners if it changed.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        int count = itemCount();
        int clamped = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        position = clamped * itemHeight;
        changeCurrent(clamped);
        invalidate();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (MyOnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float maxPosition() {
        return Math.max(0, itemCount() - 1) * itemHeight;
    }

    private int indexAt(float pos) {
        return Math.max(0, Math.min(itemCount() - 1, Math.round(pos / itemHeight)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = itemHeight * 3;
        }
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemViews.clear();
    }

    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, null);
            if (view == null) {
                return null;
            }
            int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int count = itemCount();
        int half = visibleItems / 2 + 1;
        for (int i = 0; i < count; i++) {
            float top = centerY - itemHeight / 2f + i * itemHeight - position;
            float distance = Math.abs(top + itemHeight / 2f - centerY);
            if (distance > itemHeight * half) {
                continue;
            }
            View view = itemView(i);
            if (view == null) {
                continue;
            }
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance / (itemHeight * half)));
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            canvas.saveLayerAlpha(0, 0, view.getWidth(), view.getHeight(), alpha);
            view.draw(canvas);
            canvas.restore();
            canvas.restore();
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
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
                scroller.forceFinished(true);
                touching = true;
                dragging = false;
                lastY = event.getY();
                downY = lastY;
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
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    settleTo(indexAt(position) + steps);
                } else if (Math.abs(velocity) > minFling) {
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
        int target = index * itemHeight;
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
        if (itemCount() == 0) {
            return;
        }
        float target = indexAt(position) * itemHeight;
        if (Math.abs(position - target) > 0.5f) {
            settleTo(indexAt(position));
            return;
        }
        position = target;
        changeCurrent(indexAt(position));
    }
}
