/*
 * Base wheel adapter backed by a List, where getItemsCount returns the list size and getItemData
 * fetches one element for subclasses to turn into row text.
 */
package com.zenlador.main.activity.selectaddress.base;

import android.content.Context;

import com.zenlador.main.activity.selectaddress.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends  AbstractWheelTextAdapter {
    protected List<T> mList = null;
    public static final int DEFAULT_LENGTH = -1;
    public BaseWheelAdapter(Context context, final List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    public BaseWheelAdapter(Context context, List<T> list,
                            final int treeLevel) {
        super(context);
        this.mList = list;
    }

    public T getItemData(int index) {
        // For a 3-item list, indexes -1 and 3 both return null here. mList itself must be
        // non-null, or size() throws.
        if (index < 0 || index >= this.mList.size()) {
            return null;
        } else {
            return this.mList.get(index);
        }
    }

    @Override
    public int getItemsCount() {
        return this.mList.size();
    }
}
