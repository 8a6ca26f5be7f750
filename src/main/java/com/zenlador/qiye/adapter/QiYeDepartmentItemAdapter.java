/*
 * Shows department names in the edit-item layout with its edit and delete buttons hidden. The
 * static row helper does the inflating and filling, so this adapter and DepartmentItemAdapter draw
 * identical rows and differ only in the text they pass.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the departments entered so far for a company being created, one row each.
 */
public class QiYeDepartmentItemAdapter extends BaseAdapterHelper<String> {

    public QiYeDepartmentItemAdapter(Context context, ArrayList<String> mList) {
        super(context, mList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<String> list, LayoutInflater inflater) {
        return row(convertView, inflater, list.get(position));
    }

    /** A department row without its edit and delete buttons, showing text; also for DepartmentItemAdapter. */
    static View row(View convertView, LayoutInflater inflater, CharSequence text) {
        // The buttons are hidden only when a row is inflated; a recycled row already has them
        // gone.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qiye_jiagou_bianji_item, null);
            convertView.findViewById(R.id.iv_edit).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_shanchu).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_bumen_name)).setText(text);
        return convertView;
    }
}
