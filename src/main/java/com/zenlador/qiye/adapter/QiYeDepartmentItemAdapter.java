package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.main.activity.R;

import java.util.ArrayList;

/**
 * Names of the departments entered so far for a company being created, one row each.
 */
public class QiYeDepartmentItemAdapter extends BaseAdapter {
    private ArrayList<String> mList;
    private LayoutInflater mInflater;

    public QiYeDepartmentItemAdapter(Context context, ArrayList<String> mList) {
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.qiye_jiagou_bianji_item, null);
            convertView.findViewById(R.id.iv_edit).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_shanchu).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_bumen_name)).setText(mList.get(position));
        return convertView;
    }
}
