/*
 * Turns headers into grid cells: a wrapping adapter puts numColumns slots per header before the
 * user's items, gives the header itself to the first slot of each row and a Spacer to the rest,
 * and shifts every user position by the slot count. Each header sits in a FullWidthLayout that
 * measures to the grid's inner width, so it draws across the whole row while the grid treats it as
 * one cell. The view measures with an almost unbounded height so all rows are laid out at once.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the cells, measured to its full height so a page can
 * stack several of them in a scrolling column. Each header fills the first column of its row and
 * stretches across the grid; the other columns of that row hold empty spacers of the same height.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds the FullWidthLayout wrappers, not the views passed in.
     */
    private final List<View> headers = new ArrayList<>();
    private ListAdapter userAdapter;
    private HeaderAdapter wrapper;
    // Left without an initializer so the count set during the super constructor is kept.
    private int numColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a header above the cells. Headers added after setAdapter show on the next layout.
     */
    public void addHeaderView(View view) {
        // The holder lets a header measure wider than its column without the grid knowing.
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(view);
        headers.add(holder);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Stored as at least 1, so headerSlots and position / numColumns in the adapter never get
        // 0 or a negative count from this setter.
        this.numColumns = Math.max(1, numColumns);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the old adapter from forwarding changes into a wrapper that is no longer shown.
        if (userAdapter != null && wrapper != null) {
            userAdapter.unregisterDataSetObserver(wrapper.observer);
        }
        userAdapter = adapter;
        if (adapter == null) {
            wrapper = null;
            super.setAdapter(null);
            return;
        }
        // A fresh wrapper observes the user's adapter and forwards its changes as its own.
        wrapper = new HeaderAdapter();
        adapter.registerDataSetObserver(wrapper.observer);
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits well within the 30 bits a measure spec leaves for size, and
        // AT_MOST lets the grid grow to fit every row instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Two headers on a three-column grid take six slots, so user item 0 sits at position 6.
     */
    private int headerSlots() {
        return headers.size() * numColumns;
    }

    /** Measures its header at the grid's inner width, not the column width. */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            // Before the grid has a measured width, falls back to the width the cell was offered.
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell as tall as the header of its row. */
    private class Spacer extends View {

        private final View header;

        Spacer(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the header's measured height so the empty cells match the header in their
            // row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {

        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        @Override
        public int getCount() {
            return headerSlots() + userAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerSlots()) {
                return null;
            }
            return userAdapter.getItem(position - headerSlots());
        }

        @Override
        public long getItemId(int position) {
            if (position < headerSlots()) {
                return -1;
            }
            return userAdapter.getItemId(position - headerSlots());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because the header slots are disabled, so they cannot be tapped.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerSlots()) {
                return false;
            }
            return userAdapter.isEnabled(position - headerSlots());
        }

        @Override
        public int getViewTypeCount() {
            // Header slots use IGNORE_ITEM_VIEW_TYPE, so no extra type is added to the user's
            // count.
            return userAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerSlots()) {
                // Header rows are built once and never recycled.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return userAdapter.getItemViewType(position - headerSlots());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerSlots()) {
                // With three columns, position 4 is header 4 / 3 = 1 and, since 4 % 3 = 1, gets a
                // Spacer.
                View header = headers.get(position / numColumns);
                if (position % numColumns == 0) {
                    return header;
                }
                // A new Spacer each call, since header slots are never recycled.
                return new Spacer(parent.getContext(), header);
            }
            return userAdapter.getView(position - headerSlots(), convertView, parent);
        }
    }
}
