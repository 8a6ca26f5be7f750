/*
 * Holds one list row: the constructor builds the row view through initView() and tags it with this
 * holder, so a recycled view leads back to its holder; setData stores each item and redraws the
 * row with it.
 */
package com.zenlador.main.activity.base;

import android.content.Context;
import android.view.View;

/**
 * Row holder for CommonAdapter: the row view comes from initView() once, and refreshView shows
 * each item bound to it.
 */
public abstract class MyBaseHolder<T> {

    protected Context context;

    private View rootView;

    private T data;

    public MyBaseHolder(Context context) {
        this.context = context;
        // initView runs from inside this constructor, before a subclass's own field initializers,
        // so it cannot rely on them.
        rootView = initView();
        rootView.setTag(this);
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public void setData(T data) {
        this.data = data;
        refreshView(data);
    }

    public T getData() {
        return data;
    }

    public abstract View initView();

    public abstract void refreshView(T data);
}
