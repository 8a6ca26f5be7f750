/*
 * Needs no override: TextRowAdapter's default text1 shows each String as it is.
 */
package com.zenlador.adapter;

import android.content.Context;

import java.util.List;

/**
 * Course category titles of the recommendation screen, one text row each.
 */
public class KeChengTitleAdapter extends TextRowAdapter<String> {

    public KeChengTitleAdapter(Context context, List<String> list) {
        super(context, list, android.R.layout.simple_list_item_1);
    }
}
