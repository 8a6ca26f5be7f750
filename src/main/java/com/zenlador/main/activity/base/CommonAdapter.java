package com.zenlador.main.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView adapter whose rows are MyBaseHolders made by getHolder(); a recycled row reuses its
 * holder.
 */
public abstract class CommonAdapter<T> extends BaseAdapterHelper<T> {

    public CommonAdapter(List<T> list, Context context) {
        super(context, list);
    }

    public Context getContext() {
        return context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getItemView(int position, View convertView, ViewGroup parent, List<T> list, LayoutInflater inflater) {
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
