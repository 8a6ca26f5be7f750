/*
 * Scrolls a vertical list of adapter-made item views under a fixed centre band, with position as
 * the scroll offset in pixels. Item i is centred exactly when position equals i times itemHeight,
 * and setCurrentItem and onDraw both rely on that relation. Item views are built once, sized to
 * the current width and cached per index. The cache is cleared whenever the size, the adapter or
 * the adapter's data changes. currentItem changes only through changeCurrent, so listeners hear
 * each real change exactly once.
 */
package com.zenlador.main.activity.selectaddress.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.zenlador.main.activity.pickerview.view.BaseWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the item views of a MyWheelViewAdapter: the current item sits between
 * two lines in the middle with (visibleItems - 1) / 2 items above and below it. Dragging or
 * flinging moves the items; the wheel then settles on the item nearest the middle and tells the
 * changing listeners the old and the new current item. Items far from the middle are drawn faded.
 */
public class MyWheelView extends BaseWheelView {

    /**
     * Cached item views by index, each already measured and laid out at the width and item height
     * in effect when it was built.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();

    private MyWheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;

    /**
     * Drops the cached views and re-applies the current index, so a shorter data set clamps it,
     * e.g. current 7 with 5 items left becomes 4 and the listeners are told.
     */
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
        // The last argument is 40 dp in pixels, e.g. 120 at density 3.
        super(context, attrs, defStyleAttr, (int) (40 * context.getResources().getDisplayMetrics().density));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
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
        // Resets currentItem directly rather than through changeCurrent, so listeners are not told
        // of this reset.
        currentItem = 0;
        position = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Number of items visible at once (odd numbers keep the current one in the middle).
     */
    public void setVisibleItems(int count) {
        // Zero or negative counts become 1; an even count such as 4 gives the same drawing range
        // as 5, because onDraw uses count / 2 + 1.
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
        // With no items the index becomes 0; otherwise it is clamped to the range 0 to count - 1,
        // e.g. 9 with 5 items becomes 4.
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
        // Iterates over a copy so a listener may add listeners while being notified without
        // breaking the loop.
        for (MyOnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected int visibleCount() {
        return visibleItems;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemViews.clear();
    }

    /**
     * Only reached from onDraw while itemCount() is above zero, which implies an adapter is set.
     * The width is kept at least 1 so a view measured before layout still gets an exact spec.
     */
    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, null);
            if (view == null) {
                return null;
            }
            int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
            int height = (int) itemHeight;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int count = itemCount();
        // With 5 visible items half is 3, so items whose centre lies more than 3 item heights from
        // the middle are skipped.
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
            // Fades linearly with distance down to a quarter. With half 3 this gives 255 in the
            // middle, 170 one item away, 85 two away and 63 (the floor) at three.
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance / (itemHeight * half)));
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            canvas.saveLayerAlpha(0, 0, view.getWidth(), view.getHeight(), alpha);
            view.draw(canvas);
            canvas.restore();
            // The two restores match the save and the saveLayerAlpha, leaving the canvas as it was
            // for the next item and the lines.
            canvas.restore();
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    protected void onSettled(int index) {
        // Routed through changeCurrent so settling back on the same index notifies no one.
        changeCurrent(index);
    }
}
