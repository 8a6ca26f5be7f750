package com.zenlador.main.activity.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter whose rows are MyBaseHolders made by getHolder(); a recycled row reuses its
 * holder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private List<T> list;

    private Context context;

    public CommonAdapter(List<T> list, Context context) {
        this.list = list != null ? list : new ArrayList<T>();
        this.context = context;
    }

    public Context getContext() {
        return context;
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
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        MyBaseHolder<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof MyBaseHolder)) {
            holder = getHolder();
        } else {
            holder = (MyBaseHolder<T>) convertView.getTag();
        }
        holder.setData(list.get(position));
        return holder.getRootView();
    }

    public abstract MyBaseHolder<T> getHolder();
}
