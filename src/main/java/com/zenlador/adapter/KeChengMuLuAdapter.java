/*
 * Only supplies the first line of each row; TextRowAdapter inflates the row and binds the text.
 */
package com.zenlador.adapter;

import android.content.Context;

import com.zenlador.bean.KeChengMuLuBean;

import java.util.List;

/**
 * Table of contents of a course: one row per section, its number and title; the course screen
 * plays the section's URL when a row is tapped.
 */
public class KeChengMuLuAdapter extends TextRowAdapter<KeChengMuLuBean> {

    public KeChengMuLuAdapter(Context context, List<KeChengMuLuBean> list) {
        super(context, list, android.R.layout.simple_list_item_1);
    }

    /**
     * Numbers rows from one: position 0 with title "Intro" shows "1. Intro", and a null title
     * prints as "null".
     */
    @Override
    CharSequence text1(int position, KeChengMuLuBean bean) {
        return (position + 1) + ". " + bean.getTitle();
    }
}
