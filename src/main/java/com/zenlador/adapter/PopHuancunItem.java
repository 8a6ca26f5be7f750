/*
 * Shows only each cache bean's title in a one-line row; TextRowAdapter does the inflating and
 * binding.
 */
package com.zenlador.adapter;

import android.content.Context;

import com.zenlador.bean.CaCheIngBean;

import java.util.List;

/**
 * Cells of the cache pop-up of a course: one per video section, showing its title; the course
 * screen starts the download of the tapped one.
 */
public class PopHuancunItem extends TextRowAdapter<CaCheIngBean> {

    public PopHuancunItem(Context context, List<CaCheIngBean> list) {
        super(context, list, android.R.layout.simple_list_item_1);
    }

    /**
     * No fallback: a null title leaves the row without text.
     */
    @Override
    CharSequence text1(int position, CaCheIngBean bean) {
        return bean.getTitle();
    }
}
