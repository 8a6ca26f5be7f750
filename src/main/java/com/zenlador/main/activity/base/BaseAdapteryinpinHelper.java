/*
 * Adds nothing to BaseAdapterHelper and only passes both arguments on, so a null list still
 * becomes an empty list and a null context gives a null inflater.
 */
package com.zenlador.main.activity.base;

import android.content.Context;

import java.util.List;

/**
 * ListView adapter for the cached audio list, over a list the caller passes in (kept by
 * reference, so the caller's changes show after notifyDataSetChanged); rows come from
 * getItemView.
 */
public abstract class BaseAdapteryinpinHelper<T> extends BaseAdapterHelper<T> {

    public BaseAdapteryinpinHelper(Context context, List<T> list) {
        super(context, list);
    }
}
