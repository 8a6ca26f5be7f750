/*
 * Maps positions in three bands: headers first, then the wrapped adapter's items shifted by the
 * header count, then footers. Header and footer positions get view types counted up from two large
 * negative bases, and onCreateViewHolder turns such a type back into the stored view inside a
 * FixedViewHolder; every other type goes to the wrapped adapter.
 */
package com.zenlador.main.activity.widget.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps a RecyclerView adapter so that header views come before its items and footer views after
 * them. The header and footer lists are kept by reference, so views added to them later show
 * after the next change notice. Changes of the wrapped adapter are passed on.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header n gets type MIN_VALUE + n and footer n gets MIN_VALUE / 2 + n, so the wrapped
     * adapter's own types must stay outside both ranges.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter adapter;
    private final ArrayList<View> headerViews;
    private final ArrayList<View> footerViews;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions are shifted past the headers; with two headers, a change at inner
            // item 3 is reported at position 5.
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full change rather than translated.
            notifyDataSetChanged();
        }
    };

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter, ArrayList<View> headerViews, ArrayList<View> footerViews) {
        this.adapter = adapter;
        // Null lists become empty ones, so counts work with no headers or footers.
        this.headerViews = headerViews != null ? headerViews : new ArrayList<View>();
        this.footerViews = footerViews != null ? footerViews : new ArrayList<View>();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    private int innerCount() {
        // Zero when no adapter was given, leaving only headers and footers.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        int inner = position - headers;
        if (inner < innerCount()) {
            return adapter.getItemViewType(inner);
        }
        // With two headers and five items, position 8 is inner 6, footer 1, type MIN_VALUE / 2 +
        // 1.
        return TYPE_FOOTER_BASE + (inner - innerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            // A view can have only one parent, so the header is removed from any earlier one
            // before a new holder takes it.
            return new FixedViewHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders already hold their views, so only inner positions are bound,
        // with the header count taken off.
        int inner = position - headerViews.size();
        if (inner >= 0 && inner < innerCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
