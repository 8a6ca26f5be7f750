/*
 * Base for adapters whose rows are android's built-in one- or two-line text layouts. getItemView
 * inflates the given layout once per row view. On every bind it asks the text1 and text2 hooks for
 * the strings. Subclasses in this package override only the hooks they need.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.base.BaseAdapterHelper;

import java.util.List;

/**
 * Rows of android's simple_list_item_1 or _2 layout: text1 shows text1(), by default the item
 * itself (lists of strings); text2, where the layout has it, shows text2().
 */
abstract class TextRowAdapter<T> extends BaseAdapterHelper<T> {
    /**
     * Layout resource chosen by the subclass; it must contain a TextView with id
     * android.R.id.text1.
     */
    private final int layout;

    TextRowAdapter(Context context, List<T> list, int layout) {
        super(context, list);
        this.layout = layout;
    }

    /**
     * There is no ViewHolder, so both TextViews are looked up again on each bind.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<T> list, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        T item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text1(position, item));
        TextView second = (TextView) convertView.findViewById(android.R.id.text2);
        // simple_list_item_1 has no text2, so findViewById returns null and the text2 hook is
        // never called.
        if (second != null) {
            second.setText(text2(item));
        }
        return convertView;
    }

    /**
     * The cast throws ClassCastException when T is not a CharSequence and the subclass does not
     * override this hook.
     */
    CharSequence text1(int position, T item) {
        return (CharSequence) item;
    }

    /**
     * These hooks are package-private, so only subclasses in this package can override them.
     */
    CharSequence text2(T item) {
        return null;
    }
}
