package com.zenlador.main.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for the cached audio list, over a list the caller passes in (kept by
 * reference, so the caller's changes show after notifyDataSetChanged); rows come from
 * getItemView.
 */
public abstract class BaseAdapteryinpinHelper<T> extends BaseAdapter {

    protected Context context;

    protected List<T> list;

    protected LayoutInflater mInflater;

    public BaseAdapteryinpinHelper(Context context, List<T> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<T>();
        this.mInflater = LayoutInflater.from(context);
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
}
