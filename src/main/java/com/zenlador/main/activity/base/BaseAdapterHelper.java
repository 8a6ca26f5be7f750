/*
 * Holds the caller's list by reference, so reloadListView and outside changes both alter the same
 * list. Rows are built by the subclass's getItemView, which also receives the list and the
 * inflater. Item ids are just the positions.
 */
package com.zenlador.main.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list the caller passes in (kept by reference); rows come from
 * getItemView.
 */
public abstract class BaseAdapterHelper<T> extends BaseAdapter {

    protected Context context;

    public List<T> list;

    protected LayoutInflater mInflater;

    public BaseAdapterHelper(Context context, List<T> list) {
        this.context = context;
        // A null list becomes a fresh empty one, so getCount returns 0 instead of failing.
        this.list = list != null ? list : new ArrayList<T>();
        // A reply that lands after its screen has gone builds the adapter without a context.
        this.mInflater = context == null ? null : LayoutInflater.from(context);
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, list, mInflater);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent, List<T> list, LayoutInflater inflater);

    /**
     * Appends data, after emptying the list first when isClear is true, and refreshes the rows.
     */
    public void reloadListView(List<T> data, boolean isClear) {
        // The data is copied before clearing, so reloading with the adapter's own list works:
        // reloadListView(getList(), true) copies, clears, then adds the copy back and keeps the
        // rows.
        List<T> copy = data != null ? new ArrayList<T>(data) : new ArrayList<T>();
        if (isClear) {
            list.clear();
        }
        list.addAll(copy);
        // Notified only after both steps, so the list view never sees the cleared state on its
        // own.
        notifyDataSetChanged();
    }
}
