/*
 * Contract for supplying wheel rows as views: an item count, a view for each index, an empty
 * filler view, and registration of observers for data-set changes.
 */
package com.zenlador.main.activity.selectaddress.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface MyWheelViewAdapter {
    public int getItemsCount();
    public View getItem(int index, View convertView, ViewGroup parent);
    public View getEmptyItem(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);
}
