/*
 * Holds plain Strings, so TextRowAdapter's default text1 shows each word without any override.
 */
package com.zenlador.adapter;

import android.content.Context;

import java.util.List;

/**
 * Earlier search words shown as suggestions under the search box, one per row.
 */
public class SouSuoTiShiAdapter extends TextRowAdapter<String> {

    public SouSuoTiShiAdapter(Context context, List<String> list) {
        super(context, list, android.R.layout.simple_list_item_1);
    }
}
