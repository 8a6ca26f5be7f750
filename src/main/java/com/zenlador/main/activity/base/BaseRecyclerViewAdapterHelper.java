/*
 * Keeps the caller's list by reference and forwards holder creation and binding to
 * onCreateMyViewHolder and onBindMyViewHolder. The item count is always the list's current size,
 * so callers must notify the adapter after changing the list.
 */
package com.zenlador.main.activity.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list the caller passes in (kept by reference); subclasses create
 * and bind the holders.
 */
public abstract class BaseRecyclerViewAdapterHelper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;

    protected List<T> list;

    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapterHelper(Context context, List<T> list) {
        this.mContext = context;
        // A null list becomes an empty one, which gives a count of 0.
        this.list = list != null ? list : new ArrayList<T>();
        // Unlike in BaseAdapterHelper, the inflater is created unconditionally, so context must
        // not be null.
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindMyViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);
}
