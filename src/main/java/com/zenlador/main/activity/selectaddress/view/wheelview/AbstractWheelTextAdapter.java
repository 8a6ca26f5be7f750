/*
 * Supplies one centred single-line TextView per wheel row and keeps the wheel's DataSetObservers.
 * getItem and getEmptyItem reuse convertView when it is already a TextView and build a new one
 * otherwise. A new view is therefore made only when nothing can be recycled.
 */
package com.zenlador.main.activity.selectaddress.view.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are single lines of text: subclasses give the count and the text of
 * each index, this class makes (or reuses) the centred TextView for it.
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {

    protected Context context;
    private final DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text shown for this index (null shows nothing).
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gets no view at all, while getEmptyItem always returns a blank
        // one.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView text = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence value = getItemText(index);
        // Null text becomes an empty string, so a reused view never keeps its old text.
        text.setText(value == null ? "" : value);
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : newTextView();
        text.setText("");
        return text;
    }

    private TextView newTextView() {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // 16 sp follows the user's font scale, and setLines(1) keeps every row one line tall.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(Color.parseColor("#333333"));
        text.setLines(1);
        return text;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws if the observer is null or is already registered.
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
