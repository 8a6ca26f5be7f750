/*
 * Measures and draws one fixed-width line per page of the bound pager, reading the count from the
 * pager's adapter each time. Binding registers this view as the pager's page-change listener and
 * as an observer of its adapter. Page events update currentPage for the highlight and are
 * forwarded to the optional listener. The adapter is captured at binding, so a pager needs its
 * adapter before setViewPager, or notifyDataSetChanged must be called after changes.
 */
package com.zenlador.main.activity.modular.home.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenlador.main.activity.R;

/**
 * A row of short lines, one per page of the bound ViewPager, centred; the current page's line is
 * drawn in the highlight colour. It follows page changes and the adapter's page count.
 */
public class LinePageIndicator extends View implements PageIndicator {

    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gapWidth;

    private ViewPager viewPager;
    /**
     * Kept so that the same adapter is unregistered on rebinding, even if the pager's adapter has
     * since changed.
     */
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    /**
     * A new page count changes the measured width, so layout is requested as well as a redraw.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        float stroke = 2 * density;
        paintUnselected.setStrokeWidth(stroke);
        paintUnselected.setColor(Color.parseColor("#DDDDDD"));
        paintSelected.setStrokeWidth(stroke);
        paintSelected.setColor(context.getResources().getColor(R.color.qianlan));
    }

    private int pageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Example: 3 pages at density 2 give 3*24 + 2*8 = 88 px plus padding; with 0 pages the gap
        // term stays 0 instead of going negative.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(0, count - 1) * gapWidth);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + paintSelected.getStrokeWidth());
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Clamps when pages were removed below the current index.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        float total = count * lineWidth + (count - 1) * gapWidth;
        // Centres the row inside the padded width.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each line starts one line plus one gap after the previous, e.g. the third starts at
            // left + 64 px at density 2.
            float start = left + i * (lineWidth + gapWidth);
            canvas.drawLine(start, y, start + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager would add the listener twice, so it returns early.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            observedAdapter = viewPager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
            // Starts by highlighting the pager's own current page.
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * The count is read again from the pager on the next measure and draw.
     */
    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Stored even without a pager; binding later replaces it with the pager's current item.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // A single forwarding target; setting another replaces it, and null stops forwarding.
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight jumps on selection only; scroll progress is only forwarded.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
